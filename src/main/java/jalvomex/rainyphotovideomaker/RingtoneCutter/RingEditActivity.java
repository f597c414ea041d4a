package jalvomex.rainyphotovideomaker.RingtoneCutter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;

import jalvomex.rainyphotovideomaker.JalvoMexActivity;
import jalvomex.rainyphotovideomaker.R;

/**
 * Trims the picked track (JalvoMexActivity.currentAudioPath) to the seconds the user enters and
 * saves that part as /sdcard/media/audio/ringtones/<name>.mp3, where the editor looks for it.
 */
public class RingEditActivity extends Activity {
    private EditText startText;
    private EditText endText;
    private EditText nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_edit);
        startText = (EditText) findViewById(R.id.ring_start);
        endText = (EditText) findViewById(R.id.ring_end);
        nameText = (EditText) findViewById(R.id.ring_name);
        Button saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRingtone();
            }
        });
    }

    private void saveRingtone() {
        String name = nameText.getText().toString().trim();
        float start = seconds(startText);
        float end = seconds(endText);
        // An empty name, or an end not after the start, is refused. For example, start 5 and end 5
        // would give a zero-length cut.
        if (name.length() == 0 || end <= start) {
            Toast.makeText(this, "Enter a name and an end after the start", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File("/sdcard/media/audio/ringtones");
        dir.mkdirs();
        // The typed name becomes the file name: "tone" is written as .../ringtones/tone.mp3.
        String outPath = new File(dir, name + ".mp3").getAbsolutePath();
        // -t is a length, not an end time: start 12.5 and end 30 give -t 17.5. -y overwrites a
        // saved part with the same name, and -vn drops any picture stream so only audio is
        // encoded.
        int rc = FFmpeg.execute(new String[]{"-y", "-ss", String.valueOf(start), "-t", String.valueOf(end - start),
                "-i", JalvoMexActivity.currentAudioPath, "-vn", "-c:a", "libmp3lame", outPath});
        // FFmpeg.execute returns 0 on success. Any other value keeps the screen open and leaves
        // the holder and the track path unchanged.
        if (rc != 0) {
            Toast.makeText(this, "Cut failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is stored without ".mp3", the form RingtoneHolder holds.
        RingtoneHolder.ringtoneName = name;
        // The video takes its music from this path, so it gets the part that was cut.
        JalvoMexActivity.currentAudioPath = outPath;
        finish();
    }

    // Left without a saved cut: nothing was cut, so the editor is left with no track.
    @Override
    public void onBackPressed() {
        JalvoMexActivity.currentAudioPath = null;
        super.onBackPressed();
    }

    // An empty field counts as 0 s.
    private static float seconds(EditText field) {
        String text = field.getText().toString().trim();
        return text.length() == 0 ? 0 : Float.parseFloat(text);
    }
}
