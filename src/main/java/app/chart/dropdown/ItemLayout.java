/*
 * The dropdown layer of a ComboBox. A transparent full-screen button lies underneath, and a
 * content frame on top holds the rows. Taps that miss the rows land on the button, which hides the
 * combo through ButtonClickListener.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import app.chart.util.ColorParser;

import java.util.ArrayList;

public class ItemLayout extends FrameLayout{
    final ComboBox combo;
    /**
     * Field initialisers run after super(context), so getContext() is valid here.
     */
    protected Button button = new Button(getContext());
    protected FrameLayout contentFrame;
    
    public ItemLayout(ComboBox comboBox, Context context) {
        super(context);
        this.combo = comboBox;
        
        button.setVisibility(FrameLayout.VISIBLE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new ButtonClickListener(this));
        addView(button);
        
        // Portrait makes the button 540 wide and landscape 943, both 1800 high.
        if (context.getResources().getConfiguration().orientation == 1) {
            ColorParser.setBounds(button, 0, 0, 540, 1800);
        } else if (context.getResources().getConfiguration().orientation == 2) {
            ColorParser.setBounds(button, 0, 0, 943, 1800);
        }
          
        contentFrame = new FrameLayout(getContext());
        // Added after the button, so the rows lie above it and receive their own taps.
        addView(contentFrame);
    }
    
    public void setContentBounds(int left, int top, int width, int height) {
        ColorParser.setBounds(contentFrame, left, top, width, height);
    }
    
    public void addRows(ArrayList views, int width) {
        for(int i = 0; i < views.size(); i++) {
            contentFrame.addView((View) views.get(i));
            // Row i is placed at top i*50 with a height of 50, so the third row starts at 100;
            // ComboBox sizes the frame to count*50 to match.
            ColorParser.setBounds((View) views.get(i), 0, i * 50, width, 50);
        }
    }
    
}
