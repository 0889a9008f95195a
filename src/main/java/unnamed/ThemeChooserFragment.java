/*
 * Shows the available themes in a grid and switches the app to one when it is tapped. The
 * theme_configuration string resource decides which themes are listed. Tapping a theme that is not
 * selected saves its number, starts that theme's main activity, finishes the current one and
 * restarts the app. reloadThemes rebuilds the list and adapter, so themeGrid must be set first;
 * the binder subclass's bindViews does this.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.wisedu.activity.MainActivity;
import com.belnevia.wisedu.activity.StyleTabMainActivity;
import com.belnevia.wisedu.activity.theme.MainSliderActivity_;
import com.belnevia.wisedu.entity.ThemeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *  主题
 */
public class ThemeChooserFragment extends BaseThemeFragment {
  
    GridView themeGrid;
    private ThemeAdapter themeAdapter;
  
    /**
     * Set in onAttach; the adapter and the ThemeHelper calls use it.
     */
    private Context mContext;
    
    /**
     * The same list is cleared and refilled on each load and shared with the adapter built from
     * it.
     */
    private List<ThemeEntity> themeList = new ArrayList<ThemeEntity>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    
    void reloadThemes() {
      initData();
    }

    private void initData() {
        // Failures here, including an OutOfMemoryError while decoding the three background
        // bitmaps, are only printed, and the grid may then be left without an adapter.
        try {
            //初始化
            themeList.clear();
            //默认主题
            ThemeEntity defaultTheme = new ThemeEntity();
            defaultTheme.setName(getString(R.string.theme_default));
            defaultTheme.setThemeBg(BitmapFactory.decodeResource(getResources(), R.drawable.com_bg_4));
            
            //夜间主题
            ThemeEntity nightTheme = new ThemeEntity();
            nightTheme.setName(getString(R.string.theme_night));
            nightTheme.setThemeBg(BitmapFactory.decodeResource(getResources(), R.drawable.com_bg_1));
            
            //灰白程度
            ThemeEntity ashedTheme = new ThemeEntity();
            ashedTheme.setName(getString(R.string.theme_gray));
            ashedTheme.setThemeBg(BitmapFactory.decodeResource(getResources(), R.drawable.com_bg_5));

            // An empty value lists nothing, and any value with a comma lists all three themes at
            // positions 0, 1 and 2. Otherwise "1" lists only the default theme and "2" only the
            // night theme; any other value lists nothing. The gray theme appears only in the comma
            // case.
            if(getString(R.string.theme_configuration) != null && !getString(R.string.theme_configuration).equals("")) {
              if (getString(R.string.theme_configuration).contains(",")) {
                  themeList.add(defaultTheme);
                  themeList.add(nightTheme);
                  themeList.add(ashedTheme);
              } else {
                  if(getString(R.string.theme_configuration).equals("1")) {
                      themeList.add(defaultTheme);
                  } else if(getString(R.string.theme_configuration).equals("2")) {
                    themeList.add(nightTheme);
                  }
              }
            }
            themeAdapter = new ThemeAdapter(themeList, mContext);
            themeGrid.setAdapter(themeAdapter);
            
        } catch (Exception e) {
          e.printStackTrace();
        } catch (OutOfMemoryError e) {
          e.printStackTrace();
        }
        
    }

    /**
     * Each row shows a theme's background and name and marks the one whose number matches the
     * saved theme.
     */
    class ThemeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private Context mContext;

        private List<ThemeEntity> mThemeList;

        public ThemeAdapter(List<ThemeEntity> themeList, Context context) {
            mContext = context;
            mThemeList = themeList;
        }

        @Override
        public int getCount() {
            return mThemeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mThemeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows are inflated without a parent, so the layout parameters in the row layout's
                // root are not applied.
                mInflater = LayoutInflater.from(mContext);
                convertView = mInflater.inflate(R.layout.theme_grid_list_item,null);
                holder.themeIcon = (ImageView) convertView.findViewById(R.id.theme_icon);
                holder.themeName = (TextView) convertView.findViewById(R.id.theme_name);
                holder.themeSelected = (TextView) convertView.findViewById(R.id.theme_is_selected);
                // The holder is kept in the row's tag so recycled rows skip the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.themeIcon.setImageBitmap(mThemeList.get(position).getThemeBg());
            holder.themeName.setText(mThemeList.get(position).getName());
            //设置是否被选中
            // With "2" the night theme, theme 1, is alone at position 0.
            bindItemView(getString(R.string.theme_configuration).equals("2") ? 1 : position, holder.themeSelected, convertView);
            return convertView;
        }
        
        /**
         * Called on every getView, so a recycled row gets a new click listener that replaces the
         * one for its old position.
         */
        public void bindItemView(final int position, final View selectedMark, View itemView){
            // The position passed is the theme's number, which is compared with the saved one.
            if (ThemeHelper.getTheme(ThemeChooserFragment.this.mContext)== position) {
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.GONE);
            }
            
            itemView.setOnClickListener(new View.OnClickListener() {   
                @Override
                public void onClick(View v) {
                    // Tapping the theme already in use only shows a toast.
                    if(selectedMark.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(ThemeChooserFragment.this.mContext, getString(R.string.ChangeStyle_style_ing));
                    } else {
                        // Theme 0 starts MainActivity, 1 StyleTabMainActivity and 2
                        // MainSliderActivity_. Any other number shows an unsupported message and
                        // returns without saving. For example, with a comma configuration, tapping
                        // the gray theme at position 2 starts MainSliderActivity_ and saves 2.
                        if(position == 0) {
                          doActivity(MainActivity.class);
                          ThemeHelper.saveTheme(ThemeChooserFragment.this.mContext, position);
                        } else if(position == 1) {
                          doActivity(StyleTabMainActivity.class);
                          ThemeHelper.saveTheme(ThemeChooserFragment.this.mContext, position);
                        } else if(position == 2) {
                          doActivity(MainSliderActivity_.class);
                          ThemeHelper.saveTheme(ThemeChooserFragment.this.mContext, position);
                        } else {
                          ToastUtils.show(ThemeChooserFragment.this.mContext, "暂不支持此主题！");
                          return;
                        }

                        // After a successful switch, the current activity is finished and the app
                        // restarted so the saved theme takes effect.
                        ToastUtils.show(ThemeChooserFragment.this.mContext, getString(R.string.ChangeStyle_style_alter));
                        notifyDataSetChanged();
                        getActivity().finish();
                        //重启生效
                        AppRestarter.getInstance().restart(getActivity(), true);
                    }

                }
            });
        }
        
        /**
         * Holds the three views of one row.
         */
        class ViewHolder {
            ImageView themeIcon;
            TextView themeName;
            TextView themeSelected;
        }
    }
}
