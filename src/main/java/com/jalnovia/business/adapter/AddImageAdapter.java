/*
 * Shows a list of picked local image paths followed by one extra "add" cell, and lets the user
 * grow or shrink that list. Tapping the add cell opens a bottom menu, built in getPicture, that
 * starts a camera or gallery pick through ImageUtils. Long-pressing an image asks for confirmation
 * and then removes it. The adapter works on the very list object the caller passes in, so
 * additions made elsewhere and removals made here are seen by both sides once notifyDataSetChanged
 * runs.
 */
package com.jalnovia.business.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.dialog.ButtomMenuView;
import com.jalnovia.business.dialog.PopWindow;
import com.jalnovia.business.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends BaseAdapter<String> {

    private List<String> uris;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Built on the first getPicture call and reused after that.
     */
    private PopWindow menuView;

    public AddImageAdapter(Activity activity, List<String> uris){
        super(activity, uris);
        this.uris = uris;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * 返回多一个为了显示添加按钮
     */
    @Override
    public int getCount() {
        // The slot at index uris.size() is the add button: with 3 images the count is 4, and
        // position 3 is the button.
        return uris.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no listener or tag
        // carries over between positions.
        View view = inflater.inflate(R.layout.item_image,null);
        ImageView iv_item = (ImageView) view.findViewById(R.id.iv_item);

        if(position == uris.size()){//添加按钮
            iv_item.setImageResource(R.drawable.btn_add);
            //添加按钮的点击事件
            iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit is four images: with 3 picked the menu opens, and with 4 a toast
                    // is shown instead.
                    if(uris.size()<4) {
                        getPicture(activity);
                    }else{
                        Toast.makeText(context, "只能选择四张以内图片", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{//显示图片
            iv_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View viewItem) {
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("是否删除该图片")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // The tag holds the row position set below. intValue() makes
                                    // this List.remove(int) by index rather than remove(Object),
                                    // which would look for an Integer in a list of Strings and
                                    // remove nothing.
                                    Integer in = (Integer) viewItem.getTag();
                                    uris.remove(in.intValue());
                                    AddImageAdapter.this.notifyDataSetChanged();
                                }
                            }).create().show();
                    return true;
                }
            });
            String imagePath = uris.get(position);
            iv_item.setTag(position);
            ImageUtils.loadImage(iv_item , "file://"+imagePath , true, true);
        }
        return view;
    }

    /**
     * 打开拍照/相册选择菜单
     * 
     * @param activity
     */
    public void getPicture(final Activity activity) {
        ArrayList<String> optionNames = new ArrayList<String>();
        optionNames.add("拍照");
        optionNames.add("从相册中选择");
        // The click listener captures the activity from this first call, so later calls with a
        // different activity still start the pick from the first one.
        if (menuView == null) {
            menuView = new PopWindow(context, new ButtomMenuView(context,optionNames, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v instanceof Button){
                        if("拍照".equals(((Button)v).getText().toString())){
                            // Camera and gallery are told apart by request codes 1000 and 1001;
                            // only the camera call gets a current-time string as its third
                            // argument.
                            ImageUtils.getBitmapFromSystem(activity, 1000,System.currentTimeMillis()+"");
                        }else if("从相册中选择".equals(((Button)v).getText().toString())){
                            ImageUtils.getBitmapFromSystem(activity, 1001,null);
                        }
                    }
                    // Dismissed after any click inside the menu, even one that is not on a Button.
                    menuView.dismiss();
                }
            }));
        }
        menuView.show();
    }

}
