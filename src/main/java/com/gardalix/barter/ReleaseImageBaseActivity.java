/*
 * Base for screens that let the user pick up to nine images and show them in a grid. imageList
 * holds the picked images as String paths or http urls, plus one Integer drawable id for the "add"
 * cell. The adapter draws both kinds, and its notifyDataSetChanged keeps the add cell last while
 * there is room. Subclasses supply the grid through getGridView, and picked images come in through
 * onImageSelected.
 */
package com.gardalix.barter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.crop.SelectImageBaseActivity;

import java.util.ArrayList;

public abstract class ReleaseImageBaseActivity extends SelectImageBaseActivity {
  /**
   * The list mixes types, so readers test each element: an Integer is the add cell and a String is
   * an image location.
   */
  public ArrayList<Object> imageList = new ArrayList<Object>();
  public GridView imageGrid;
  public ImageGridAdapter imageAdapter;

  /**
   * Called from onCreate right after super.onCreate, so the grid must already be reachable at that
   * point.
   */
  public abstract GridView getGridView();

  // new images go in front of the trailing "add" placeholder
  @Override
  public final void onImageSelected(String path)
  {
    // size minus 1 is the add cell's slot, so this relies on the add cell being present. The
    // adapter call that follows removes the add cell once the list reaches ten.
    this.imageList.add(this.imageList.size() - 1, path);
    this.imageAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.imageGrid = getGridView();
    this.imageAdapter = new ImageGridAdapter();
    this.imageGrid.setAdapter(this.imageAdapter);
    // This call gives the empty list its first add cell.
    this.imageAdapter.notifyDataSetChanged();
  }

  final class ImageGridAdapter extends BaseAdapter
  {
    final ReleaseImageBaseActivity activity = ReleaseImageBaseActivity.this;

    public final void showDeleteDialog(int position)
    {
      ConfirmDialog dialog = new ConfirmDialog(ReleaseImageBaseActivity.this, R.string.abandon_upload_the_image);
      // DeleteConfirmListener is given the position to act on when the user confirms.
      dialog.callback = new DeleteConfirmListener(this, position);
      dialog.show();
    }

    @Override
    public final int getCount()
    {
      return ReleaseImageBaseActivity.this.imageList.size();
    }

    @Override
    public final Object getItem(int position) {
      return ReleaseImageBaseActivity.this.imageList.get(position);
    }

    @Override
    public final long getItemId(int position) {
      return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      Object item = ReleaseImageBaseActivity.this.imageList.get(position);
      ImageViewHolder holder;
      // Each cell is inflated once and its views are cached in the tag. Recycled cells can arrive
      // holding either kind of content.
      if (convertView == null) {
        holder = new ImageViewHolder();
        convertView = LayoutInflater.from(ReleaseImageBaseActivity.this).inflate(R.layout.item_image_grid, null);
        holder.container = ((RelativeLayout)convertView.findViewById(R.id.grid_cell));
        holder.deleteView = ((ImageView)convertView.findViewById(R.id.grid_delete));
        holder.imageView = ((ImageView)convertView.findViewById(R.id.grid_image));
        convertView.setTag(holder);
      } else {
        holder = (ImageViewHolder)convertView.getTag();
      }
      if ((item instanceof Integer)) {
        // the "add" placeholder
        holder.deleteView.setVisibility(View.GONE);
        holder.imageView.setImageResource(((Integer)item).intValue());
        holder.imageView.setOnClickListener(new PhotoPickerClickListener(this));
      }
      else {
        holder.deleteView.setVisibility(View.VISIBLE);

        // thumbnails take the size of the placeholder image
        Bitmap placeholder = BitmapFactory.decodeResource(ReleaseImageBaseActivity.this.getResources(), R.drawable.ic_add_image);
        // The drawable is decoded on every call only to read its width and height.
        int width = placeholder.getWidth();
        int height = placeholder.getHeight();
        if (((String)item).startsWith("http://"))
        {
          // Remote images load asynchronously. ThumbnailLoadListener gets the target size and the
          // holder so it can size the cell when loading finishes.
          ImageLoader.getInstance().displayImage((String)item, holder.imageView, Const.OPTION_DEFAULT, new ThumbnailLoadListener(width, height, holder));
        }
        else
        {
          RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);

          holder.imageView.setLayoutParams(imageParams);
          // Local files are decoded at full size on the calling thread. The click listener is
          // cleared because a recycled cell may have been the add cell.
          holder.imageView.setImageBitmap(BitmapFactory.decodeFile((String)item));

          holder.imageView.setOnClickListener(null);

          // The cell is made 10 pixels larger than the image in each direction.
          AbsListView.LayoutParams containerParams = new AbsListView.LayoutParams(width + 10, height + 10);
          holder.container.setLayoutParams(containerParams);
        }

        holder.deleteView.setOnClickListener(new ImageDeleteClickListener(this, position));
      }

      // Every cell, including the add cell, gets a long-press delete listener bound to its
      // position.
      convertView.setOnLongClickListener(new ImageDeleteLongClickListener(this, position));
      return convertView;
    }

    // keeps the "add" placeholder at the end until the list is full
    @Override
    public final void notifyDataSetChanged() {
      // Eight images plus the add cell make nine entries. A ninth pick makes ten, so the last
      // entry, the add cell, is removed and at most nine images show. Deleting an image drops the
      // size below ten, and the add cell is appended again.
      if (ReleaseImageBaseActivity.this.imageList.size() == 10)
        ReleaseImageBaseActivity.this.imageList.remove(ReleaseImageBaseActivity.this.imageList.size() - 1);
      else if (!ReleaseImageBaseActivity.this.imageList.contains(Integer.valueOf(R.drawable.ic_add_image))) {
        ReleaseImageBaseActivity.this.imageList.add(ReleaseImageBaseActivity.this.imageList.size(), Integer.valueOf(R.drawable.ic_add_image));
      }
      super.notifyDataSetChanged();
    }

    final class ImageViewHolder
    {
      ImageView imageView;
      ImageView deleteView;
      RelativeLayout container;
    }
  }
}
