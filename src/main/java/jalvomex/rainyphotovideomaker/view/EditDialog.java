/*
 * Builds its form in code: a text field, a font spinner over FONT_NAMES, a Colour button and an OK
 * button, stacked in a vertical LinearLayout. Colour passes the current text and selected font to
 * the listener's pickColor and closes, so the colour chosen there can only come back through the
 * five-argument constructor's color parameter. OK passes the text, that color and the selected
 * font to addTextSticker.
 */
package jalvomex.rainyphotovideomaker.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Arrays;

import jalvomex.rainyphotovideomaker.JalvoMexActivity;

/**
 * Asks for a text sticker's text, font and colour. The colour button hands the text and font to
 * the listener's colour picker, which opens a new dialog with the chosen colour.
 */
public class EditDialog extends Dialog {
    // The names JalvoMexActivity's addTextSticker turns into typefaces.
    private static final String[] FONT_NAMES = {"Normal", "Sans serif", "Serif", "Monospace", "Black Jar",
            "BLACKJAR", "BLK CHCRY", "Constanb", "hemi_head", "hotpizza", "RINGM", "SFSportsNightNS",
            "ShindlerFont", "Font Style1", "Font Style2", "Font Style3", "Font Style4", "Font Style5",
            "Font Style6", "Font Style7", "Font Style8", "Font Style9", "Font Style10", "Font Style11"};

    public EditDialog(Activity activity, String text, JalvoMexActivity.OverlayListener listener) {
        // A new sticker starts in white with the first font, "Normal".
        this(activity, listener, Color.WHITE, text, FONT_NAMES[0]);
    }

    public EditDialog(Activity activity, final JalvoMexActivity.OverlayListener listener, final int color,
                      String text, String font) {
        super(activity);
        setTitle("Add text");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText textField = new EditText(activity);
        textField.setText(text);
        layout.addView(textField);

        final Spinner fontSpinner = new Spinner(activity);
        ArrayAdapter<String> fontAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, FONT_NAMES);
        fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSpinner.setAdapter(fontAdapter);
        // Selects the entry whose name equals font exactly, so a font carried back through the
        // colour picker shows as chosen again.
        fontSpinner.setSelection(Arrays.asList(FONT_NAMES).indexOf(font));
        layout.addView(fontSpinner);

        Button colorButton = new Button(activity);
        colorButton.setText("Colour");
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner's items are the FONT_NAMES strings, so the cast holds; this dialog's
                // color is not handed to pickColor.
                listener.pickColor(textField.getText().toString(), (String) fontSpinner.getSelectedItem());
                dismiss();
            }
        });
        layout.addView(colorButton);

        Button okButton = new Button(activity);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = textField.getText().toString();
                // Empty text adds no sticker, but the dialog still closes.
                if (typed.length() > 0) {
                    // The typed text is passed twice, as the first and the last argument.
                    listener.addTextSticker(typed, color, (String) fontSpinner.getSelectedItem(), typed);
                }
                dismiss();
            }
        });
        layout.addView(okButton);
        setContentView(layout);
    }
}
