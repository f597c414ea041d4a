// Stands in for the Android FFmpeg library, whose renderer can't run on the JVM: hands the same
// arguments to this machine's ffmpeg program.
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    /** Returns ffmpeg's exit code, 0 on success. */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        ProcessBuilder builder = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD);
        try {
            Process process = builder.start();
            // Nothing is typed into ffmpeg; end its input so it never waits on it.
            process.getOutputStream().close();
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            return 1;
        }
    }
}
