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
  public ArrayList<Object> imageList = new ArrayList();
  public GridView imageGrid;
  public ImageGridAdapter imageAdapter;

  public abstract GridView getGridView();

  // new images go in front of the trailing "add" placeholder
  @Override
  public final void onImageSelected(String paramString)
  {
    this.imageList.add(this.imageList.size() - 1, paramString);
    this.imageAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);

    this.imageGrid = getGridView();
    this.imageAdapter = new ImageGridAdapter();
    this.imageGrid.setAdapter(this.imageAdapter);
    this.imageAdapter.notifyDataSetChanged();
  }

  final class ImageGridAdapter extends BaseAdapter
  {
    final ReleaseImageBaseActivity activity = ReleaseImageBaseActivity.this;

    public final void showDeleteDialog(int position)
    {
      ConfirmDialog dialog = new ConfirmDialog(ReleaseImageBaseActivity.this, 2131427343);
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
    public final View getView(int position, View paramView, ViewGroup paramViewGroup) {
      Object item = ReleaseImageBaseActivity.this.imageList.get(position);
      ImageViewHolder holder;
      if (paramView == null) {
        holder = new ImageViewHolder();
        paramView = LayoutInflater.from(ReleaseImageBaseActivity.this).inflate(2130903223, null);
        holder.container = ((RelativeLayout)paramView.findViewById(2131231135));
        holder.deleteView = ((ImageView)paramView.findViewById(2131231136));
        holder.imageView = ((ImageView)paramView.findViewById(2131230938));
        paramView.setTag(holder);
      } else {
        holder = (ImageViewHolder)paramView.getTag();
      }
      if ((item instanceof Integer)) {
        // the "add" placeholder
        holder.deleteView.setVisibility(8);
        holder.imageView.setImageResource(((Integer)item).intValue());
        holder.imageView.setOnClickListener(new PhotoPickerClickListener(this));
      }
      else {
        holder.deleteView.setVisibility(0);

        // thumbnails take the size of the placeholder image
        Bitmap placeholder = BitmapFactory.decodeResource(ReleaseImageBaseActivity.this.getResources(), 2130837504);
        int width = placeholder.getWidth();
        int height = placeholder.getHeight();
        if (((String)item).startsWith("http://"))
        {
          ImageLoader.getInstance().displayImage((String)item, holder.imageView, Const.OPTION_DEFAULT, new ThumbnailLoadListener(width, height, holder));
        }
        else
        {
          RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);

          holder.imageView.setLayoutParams(imageParams);
          holder.imageView.setImageBitmap(BitmapFactory.decodeFile((String)item));

          holder.imageView.setOnClickListener(null);

          AbsListView.LayoutParams containerParams = new AbsListView.LayoutParams(width + 10, height + 10);
          holder.container.setLayoutParams(containerParams);
        }

        holder.deleteView.setOnClickListener(new ImageDeleteClickListener(this, position));
      }

      paramView.setOnLongClickListener(new ImageDeleteLongClickListener(this, position));
      return paramView;
    }

    // keeps the "add" placeholder at the end until the list is full
    @Override
    public final void notifyDataSetChanged() {
      if (ReleaseImageBaseActivity.this.imageList.size() == 10)
        ReleaseImageBaseActivity.this.imageList.remove(ReleaseImageBaseActivity.this.imageList.size() - 1);
      else if (!ReleaseImageBaseActivity.this.imageList.contains(Integer.valueOf(2130837504))) {
        ReleaseImageBaseActivity.this.imageList.add(ReleaseImageBaseActivity.this.imageList.size(), Integer.valueOf(2130837504));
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
