/*
 * Types through the qwerty layout into an EditText: the test builds the service and its key view,
 * binds the field's input connection by starting input on the service's InputMethod interface,
 * then taps keys by their codes.
 */
package com.gardelix.s11.keyboard.service;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    @Test
    public void keysTypeIntoTheFocusedField() {
        KeyboardService service = Robolectric.buildService(KeyboardService.class).create().get();
        KeyboardView view = (KeyboardView) service.onCreateInputView();
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo editorInfo = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(editorInfo), editorInfo);

        // q comes before space in the layout, giving "q ".
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if ("q".contentEquals(key.label) || "space".contentEquals(key.label)) {
                service.onKey(key.codes[0], key.codes);
            }
        }
        assertEquals("q ", field.getText().toString());
        service.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("q", field.getText().toString());
    }
}
