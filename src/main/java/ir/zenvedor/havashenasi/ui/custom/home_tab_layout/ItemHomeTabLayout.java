/*
 * One tab of the home tab bar: its label on the selected or the plain tab background.
 */
package ir.zenvedor.havashenasi.ui.custom.home_tab_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.DrawableIds;

public class ItemHomeTabLayout extends AppCompatTextView {

    public ItemHomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSelectedLayout(false);
    }

    public void setSelectedLayout(boolean selected) {
        setSelected(selected);
        setBackgroundResource(selected ? DrawableIds.tabBackgroundSelected : DrawableIds.tabBackgroundUnselected);
    }
}
