/*
 * Turns key taps from the qwerty layout into edits of whatever field the framework has bound:
 * onCreateInputView builds the key view and registers this service as its listener, and onKey then
 * writes through the current input connection.
 */
package com.gardelix.s11.keyboard.service;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.gardelix.s11.keyboard.R;

/**
 * The app's keyboard, which Splesh_screen asks the user to enable: a qwerty KeyboardView whose
 * keys type into the focused field.
 */
public class KeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    @Override
    public View onCreateInputView() {
        KeyboardView keyboardView = new KeyboardView(this, null);
        keyboardView.setKeyboard(new Keyboard(this, R.xml.qwerty));
        keyboardView.setOnKeyboardActionListener(this);
        return keyboardView;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection inputConnection = getCurrentInputConnection();
        // With no field bound there is no connection, so taps are dropped.
        if (inputConnection == null) {
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Removes one character before the cursor and none after it.
            inputConnection.deleteSurroundingText(1, 0);
        } else if (primaryCode == '\n') {
            // Enter goes as a down and up key event rather than as text, so the field handles it
            // as a key press.
            sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
        } else {
            inputConnection.commitText(String.valueOf((char) primaryCode), 1);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
