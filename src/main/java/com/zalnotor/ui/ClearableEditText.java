/*
 * An editable text field that draws a clear icon at its right edge and runs a clear callback when
 * a touch is released over it. By default the callback empties the text. Each constructor loads
 * the icon before init attaches it and routes every touch to onCustomTouch. The touch listener
 * returns false, so the field's normal editing still gets every event.
 */
package com.zalnotor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.zalnotor.utils.Utils;
import com.eltefen.my.R;

public class ClearableEditText extends AppCompatEditText {
    /**
     * Set to true on every clear tap and never reset in this class.
     */
    boolean justCleared = false;
    private OnClearListener defaultClearListener = new OnClearListener(){
        public void onClear() {
            ClearableEditText.this.setText("");
        }
    };
    private OnClearListener onClearListener = defaultClearListener;
    public Drawable imgClearButton ;



    public ClearableEditText(Context context) {
        super(context);
        // Loaded before init, because init attaches it as the right drawable.
        imgClearButton = Utils.getDrawable(getContext(), R.drawable.clear_search_black);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgClearButton = Utils.getDrawable(getContext(), R.drawable.clear_search_black);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imgClearButton = Utils.getDrawable(getContext(), R.drawable.clear_search_black);
        init();
    }

    void init() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, imgClearButton, null);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                onCustomTouch(motionEvent);
                return false;
            }
        });
    }

    public void onCustomTouch(final MotionEvent event) {
        try {
            // Slot 2 is the right drawable; it is null after hideClearButton, so taps are ignored
            // while the icon is hidden.
            if (getCompoundDrawables()[2] == null) {
                return;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return;
            }
            // touch released over the clear button at the right edge
            if (event.getX() > getWidth() - getPaddingRight() - imgClearButton.getIntrinsicWidth()) {
                onClearListener.onClear();
                justCleared = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setImgClearButton(Drawable img) {
        // Only stores the drawable, which appears after the next showClearButton; onCustomTouch
        // already uses its width for the hit area.
        imgClearButton = img;
    }

    public void setOnClearListener(OnClearListener clearListener)
    {
        onClearListener = clearListener;
    }

    public interface OnClearListener
    {
        void onClear();
    }

    public void hideClearButton() {
        // Removes all four compound drawables, not only the clear icon.
        setCompoundDrawables(null, null, null, null);
    }

    public void showClearButton() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, imgClearButton,null);
    }
}
