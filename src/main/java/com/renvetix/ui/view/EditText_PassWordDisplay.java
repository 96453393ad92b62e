/*
 * Password field whose right-hand compound drawable works as a show/hide toggle. Every constructor
 * registers the view as its own touch listener. A finger lift inside the icon area flips
 * passwordVisible, swaps the icon and switches the input type between hidden and visible password
 * text.
 */
package com.renvetix.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renvetix.via.R;

public class EditText_PassWordDisplay extends EditText implements View.OnTouchListener{

    /**
     * Starts true, so the first tap on the icon switches to visible text and the
     * icon_password_visible image, whatever input type the layout set.
     */
    private boolean passwordVisible=true;

    public EditText_PassWordDisplay(Context context) {
        super(context);
        initTouchListener();
    }

    public EditText_PassWordDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public EditText_PassWordDisplay(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initTouchListener();
    }

    public void initTouchListener(){
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_UP:
                // Index 2 of getCompoundDrawables() is the right drawable (order left, top, right,
                // bottom).
                int mCurrentDrawableRight = 2;
                if (getCompoundDrawables()[mCurrentDrawableRight] != null) {

                    // The hit area is the drawable's intrinsic width measured in from the right
                    // padding: with width 600, paddingRight 20 and intrinsic width 48, only x
                    // above 532 counts.
                    if (motionEvent.getX() > getWidth() - getPaddingRight()
                            - getCompoundDrawables()[mCurrentDrawableRight]
                            .getIntrinsicWidth()) {
                        if (getCompoundDrawables()[mCurrentDrawableRight] != null) {
                            // 点击的是大眼睛图片
                            passwordVisible = !passwordVisible;
                            if (passwordVisible) {
                                Drawable drawableRight = getResources()
                                        .getDrawable(R.mipmap.icon_password_not_visible);
                                // setCompoundDrawables uses the bounds as set, hence the fixed
                                // 50x50; any left, top or bottom drawable is cleared by this call.
                                drawableRight.setBounds(0, 0, 50, 50);
                                setCompoundDrawables(null, null, drawableRight, null);
                                this.setInputType(InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            } else {
                                Drawable drawableRight = getResources()
                                        .getDrawable(R.mipmap.icon_password_visible);
                                drawableRight.setBounds(0, 0, 50, 50);
                                setCompoundDrawables(null, null, drawableRight, null);
                                this.setInputType(InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            }
                            // Returning true consumes the lift so EditText does not handle it too;
                            // other actions and lifts outside the icon return false and get normal
                            // EditText handling.
                            return true;
                        }
                        return true;
                    }
                }
                break;
            default:
                return false;
        }
        return false;
    }
}
