/*
 * Inserts spaces into an EditText as the user types, grouping the text 6-4-4-4, and notifies an
 * optional listener after each change. It records the length before the change in
 * beforeTextChanged and compares it in onTextChanged to decide whether to add or remove a
 * separator.
 */
package com.didi.one.login.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SegmentedTextWatcher implements TextWatcher {
    private EditText editText;
    private int totalLength;
    private int[] groupSizes = new int[]{6, 4, 4, 4};
    private int[] groupEnds;
    private int previousLength;
    private OnInputChangedListener listener;

    public SegmentedTextWatcher(EditText editText) {
        this.editText = editText;
        // Ends come out at 6, 11, 16 and 21, so the field is capped at 21 characters including
        // three spaces.
        setGroups(groupSizes);
    }

    public void setOnInputChangedListener(OnInputChangedListener listener) {
        this.listener = listener;
    }

    private void setGroups(int[] groups) {
        groupSizes = groups;
        groupEnds = new int[groupSizes.length];
        int sum = 0;

        // calculate summarize positions for each group
        for (int i = 0, separatorsNum = 0; i < groupSizes.length; i++) {
            sum += groupSizes[i];
            groupEnds[i] = sum + separatorsNum;
            if (i < groupSizes.length - 1)
                separatorsNum++;
        }

        totalLength = groupEnds[groupEnds.length - 1];
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();

        // Text beyond 21 characters loses its last character and skips separator handling.
        if (length > totalLength) {
            editText.getText().delete(length - 1, length);
            return;
        }

        boolean isGroup = false;
        for (int i = 0; i < groupSizes.length; i++) {
            if (length == groupEnds[i]) {
                isGroup = true;
                break;
            }
        }

        // append group separator at the end of each group in order to separate text
        if (isGroup) {
            // Reaching a group end by growing appends a space. Reaching one by shrinking, as when
            // backspacing over a space, also deletes the character before it: "123456 " to
            // "123456" leaves "12345".
            if (length > previousLength) {
                if (length < totalLength)
                    editText.getText().insert(length, " ");
            } else {
                if (previousLength <= totalLength)
                    editText.getText().delete(length - 1, length);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        s.toString().replaceAll(" ", "");
        // The listener is told of every change, with no validation of the content.
        if (listener != null) {
            listener.onInputChanged();
        }
    }

    public interface OnInputChangedListener {
        void onInputChanged();
    }
}
