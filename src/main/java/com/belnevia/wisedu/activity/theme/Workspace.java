/*
 * Launcher workspace used by the category app views. Its grid size depends on the current theme:
 * theme 1 gives 4 columns by 2 rows, or 8 cells per screen, and any other theme gives 4 by 5, or
 * 20 cells. acceptDrop narrows the parent's drop rule to positions on the last screen. Item
 * changes from the parent go to an optional listener. Reordering and auto-scroll are both on.
 */
package com.belnevia.wisedu.activity.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.belnevia.sdk.ui.view.advance.lancher.CellLayout;
import com.belnevia.sdk.ui.view.advance.lancher.DragView;
import com.belnevia.wisedu.provider.ApplicationInfo;

import unnamed.DragSource;
import unnamed.ThemeHelper;

public class Workspace extends com.belnevia.sdk.ui.view.advance.lancher.Workspace
{
  public ItemChangedListener itemChangedListener;
  private Context context;
  /**
   * Scratch buffer reused by pointToCell for the drop cell's column and row.
   */
  private int[] cellCoords = new int[2];

  public Workspace(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
  }

  public Workspace(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
  }

  @Override
  protected int getXNum()
  {
    int i;
    // Both branches give 4, so the column count is 4 for every theme.
    if (ThemeHelper.getTheme(this.context) == 1)
      i = 4;
    else
      i = 4;
    return i;
  }

  @Override
  protected int getYNum()
  {
    int i;
    if (ThemeHelper.getTheme(this.context) == 1)
      i = 2;
    else
      i = 5;
    return i;
  }

  @Override
  protected int getCellsNum()
  {
    int i;
    // Equals columns times rows: 4*2 = 8 for theme 1 and 4*5 = 20 otherwise.
    if (ThemeHelper.getTheme(this.context) == 1)
      i = 8;
    else
      i = 20;
    return i;
  }

  // Drops are only taken on the last screen, at a cell in front of an existing item.
  @Override
  public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo)
  {
    boolean bool;
    if (!super.acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo))
    {
      bool = false;
    }
    else if (getCurrentDropLayoutIndex() < getChildCount() - 1)
    {
      bool = false;
    }
    else
    {
      CellLayout localCellLayout = getCurrentDropLayout();
      localCellLayout.pointToCell(x, y, this.cellCoords);
      // The target cell must hold no view other than the dragged cell, which is passed to be
      // ignored. With no drag under way, any cell is checked.
      if ((this.dragInfo == null) || (localCellLayout.findViewInCell(this.cellCoords[0], this.cellCoords[1], this.dragInfo.cell) == null))
      {
        for (int i = 0; i < localCellLayout.getChildCount(); i++)
        {
          int cellX = ((CellLayout.LayoutParams)localCellLayout.getChildAt(i).getLayoutParams()).cellX;
          int cellY = ((CellLayout.LayoutParams)localCellLayout.getChildAt(i).getLayoutParams()).cellY;
          // Compares row-major indexes. With 4 columns, a drop at (1,0) has index 1 and an item at
          // (3,1) has index 7, so 1 < 7 accepts it. A drop after every item returns false.
          if (this.cellCoords[1] * getXNum() + this.cellCoords[0] < cellY * getXNum() + cellX)
            return true;
        }
        return false;
      }
      bool = false;
    }
    return bool;
  }

  @Override
  protected boolean isFixedItem(Object paramObject)
  {
    // Only ApplicationInfo entries with appId -1 are fixed. Any other object is not.
    return (paramObject instanceof ApplicationInfo) && (((ApplicationInfo)paramObject).appId == -1L);
  }

  @Override
  public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo)
  {
    super.onDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);
  }

  @Override
  public boolean isReorderEnabled()
  {
    return true;
  }

  @Override
  public boolean isAutoScrollEnabled()
  {
    return true;
  }

  @Override
  protected void notifyItemChanged(Object paramObject1, Object paramObject2)
  {
    // Changes with no listener set are dropped silently.
    if (this.itemChangedListener != null)
      this.itemChangedListener.onItemChanged(paramObject1, paramObject2);
  }

  public void setOnItemChangedListener(ItemChangedListener paramItemChangedListener)
  {
    this.itemChangedListener = paramItemChangedListener;
  }

  public interface ItemChangedListener
  {
    void onItemChanged(Object paramObject1, Object paramObject2);
  }
}
