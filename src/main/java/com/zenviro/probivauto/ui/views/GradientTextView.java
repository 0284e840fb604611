/*
 * TextView that paints its text with a vertical gradient, from the avito_item_descr_color resource
 * at the top to white at the bottom.
 */
package com.zenviro.probivauto.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenviro.probivauto.R;

public class GradientTextView extends AppCompatTextView {

    public GradientTextView(Context context) {
        super(context, null, -1);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The gradient runs from 0 to getHeight(), so it is rebuilt only when the layout bounds
        // change; CLAMP keeps the end colors past that range.
        if (changed) {
            Shader shader = new LinearGradient(0, 0, 0, getHeight(),
                    getResources().getColor(R.color.avito_item_descr_color), Color.WHITE, Shader.TileMode.CLAMP);
            getPaint().setShader(shader);
        }
    }
}
