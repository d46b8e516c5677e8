/*
 * Shows the user's favorites as rows. Tapping a row opens its program, or, in edit mode, toggles a
 * checkbox that adds the favorite to a selection. The favorites come from the base adapter's data
 * list, and the selection is kept as Favorite objects. Each selection change is reported to a
 * SelectionCallback, which must be set before rows bind. Deleting the selection goes through
 * FavoriteHelper, with a confirmation dialog first when every favorite is chosen.
 */
package com.galdeza.shockwave.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.Favorite;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.FavoriteHelper;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListAdapter extends BaseRecyclerAdapter<Favorite> implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{


    private boolean editMode;

    private SelectionCallback selectionCallback;

    private List<Favorite> selectedItems = new ArrayList<>();

    /**
     * Kept so that the dialog's own buttons can dismiss it.
     */
    private Dialog deleteDialog;

    /**
     * Receives the selection count, a signal when the last row is bound, and the delete request
     * passed on by performDelete.
     */
    public interface SelectionCallback {

        void onSelectionChanged(int count);

        void onLastItemBound();

        void onDelete();

    }

    public FavoriteListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.list_item_program,parent,false);
        return new FavoriteViewHolder(itemView);
    }

    /**
     * Refers to whichever holder was bound most recently; it is only read inside onBindViewHolder.
     */
    private FavoriteViewHolder currentHolder;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder=(FavoriteViewHolder) holder;
        Favorite favorite=data.get(position);
        currentHolder.image.setImageURI(Uri.parse(TextUtils.isEmpty(favorite.getImageURL()) ? "" : favorite.getImageURL()));
        currentHolder.title.setText(favorite.getTitle());
        currentHolder.sub_title.setText(favorite.getSubTitle());

        ProgramDisplayHelper.setVipBadge(favorite.getVipFlag(),favorite.getType(),currentHolder.image);

        // The row's tag is its position, which onClick reads back to find the favorite.
        currentHolder.itemLayout.setOnClickListener(FavoriteListAdapter.this);
        currentHolder.itemLayout.setTag(position);

        currentHolder.deleteCheck.setVisibility(editMode?View.VISIBLE:View.GONE);
        // The tag and listener are set before setChecked, so a checkbox flipping on a recycled row
        // reports this row's favorite.
        currentHolder.deleteCheck.setOnCheckedChangeListener(FavoriteListAdapter.this);
        currentHolder.deleteCheck.setTag(favorite);
        // The catalog section is shown only above the first row.
        currentHolder.catalog.setVisibility(position==0?View.VISIBLE:View.GONE);

        currentHolder.deleteCheck.setVisibility(editMode ? View.VISIBLE : View.GONE);
        currentHolder.deleteCheck.setChecked(selectedItems.contains(favorite));

        // Binding the last position, for example position 9 of 10 items, signals onLastItemBound.
        if(position==data.size()-1){
            selectionCallback.onLastItemBound();
        }
    }

    /**
     * Always rebinds, even when the mode is unchanged. Leaving edit mode drops the selection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if(!editMode){
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public void selectAll(boolean selectAll){
        if(selectAll){
            selectionCallback.onSelectionChanged(selectedItems.size());
            // Adds each non-null favorite that is not already chosen. The other branch reports
            // zero and empties the list.
            for(int i=0;i<data.size();i++){
                Favorite download=getItem(i);
                if(download!=null&&!selectedItems.contains(download))selectedItems.add(download);

            }
        }else{
            selectionCallback.onSelectionChanged(0);
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount(){
        return selectedItems==null||selectedItems.size()<=0?0:selectedItems.size();
    }



    /**
     * With every item chosen, for example 5 of 5, a confirmation dialog comes first; with fewer,
     * the deletion runs at once. The index is passed to FavoriteHelper unchanged.
     */
    public void deleteSelected(final int index){
        if(selectedItems!=null&&selectedItems.size()>0){
            if(selectedItems.size()==getItemCount()){
                showDeleteConfirm(index);
            }else{
                deleteFavorites(index);
            }

        }else{
            ToastUtil.showToast(context,"您还没有勾选要删除的节目！");
        }
    }


    private void showDeleteConfirm(final int index){
        deleteDialog=DialogUtils.showTwoButtonDialog(context, "取消", "确定", "是否删除全部收藏？", new DialogUtils.ConfirmListener() {
            @Override
            public void onNegative() {
                deleteDialog.dismiss();
            }

            @Override
            public void onPositive() {
                deleteFavorites(index);
                deleteDialog.dismiss();
            }
        });
    }

    private void deleteFavorites(final int index){
        FavoriteHelper.deleteFavorites(context,index,selectedItems);
    }

    public void performDelete(){
        selectionCallback.onDelete();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            if(!selectedItems.contains(buttonView.getTag()))selectedItems.add((Favorite)buttonView.getTag());
        }else{
            if(selectedItems.contains(buttonView.getTag()))selectedItems.remove(buttonView.getTag());
        }

        // Reports the selection size after every change to a checkbox.
        if(selectedItems.size()==data.size()){
            selectionCallback.onSelectionChanged(data.size());
        }else{
            selectionCallback.onSelectionChanged(selectedItems.size());
        }
    }

    public void setSelectionCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    @Override
    public void onClick(View v) {

        // Outside edit mode, a tap opens the favorite as a Program built from its doc id, media
        // id, title and type. In edit mode, it flips the row's checkbox, which then updates the
        // selection through onCheckedChanged.
        if(!editMode) {
            Favorite favorite = getItem(((int) v.getTag()));
            ProgramLauncher.launchProgram(context, new Program(favorite.getDocID(),
                    favorite.getMediaId(),
                     favorite.getTitle(),
                     favorite.getType()));
        }else{
            CheckBox deleteCheck =  ((CheckBox)v.findViewById(R.id.delete_check));
            deleteCheck.setChecked(!deleteCheck.isChecked());
        }
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.delete_check)
        CheckBox deleteCheck;

        @BindView(R.id.image)
        SimpleDraweeView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.sub_title)
        TextView sub_title;

        @BindView(R.id.item_layout)
        LinearLayout itemLayout;

        @BindView(R.id.catalog)
        LinearLayout catalog;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
