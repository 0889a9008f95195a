/*
 * A dialog with no title whose only content is a list view filled from a string-array resource.
 * Tapping a row dismisses the dialog and then passes the row's position to the listener. The
 * listener must be set before the first tap reaches the list.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog listing menu items; a tap closes it and reports the item's index.
 */
public class MenuDialog extends Dialog {

  public interface OnMenuClickListener {
    void onMenuClickChanged(MenuDialog dialog, int index);
  }

  private final ListView menuList;
  private OnMenuClickListener onMenuClickListener;

  public MenuDialog(Context context) {
    super(context);
    // requestWindowFeature has to run before setContentView, because the platform refuses window
    // features once content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    menuList = new ListView(context);
    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // dismiss, not cancel: the cancel listener is for leaving without a choice
        dismiss();
        onMenuClickListener.onMenuClickChanged(MenuDialog.this, position);
      }
    });
    setContentView(menuList);
  }

  public void setMenuItems(int arrayResId) {
    String[] items = getContext().getResources().getStringArray(arrayResId);
    // ArrayAdapter keeps the array's order, so the position passed to the listener is the index
    // into this string array.
    menuList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
  }

  public void setOnMenuClickListener(OnMenuClickListener listener) {
    onMenuClickListener = listener;
  }
}
