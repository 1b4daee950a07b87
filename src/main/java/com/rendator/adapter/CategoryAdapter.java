/*
 * Binds CategoryModel rows (name, photo, favourite count) and acts on a tapped row according to
 * the global CommonValues.KEY_SCREEN_CATEGORY mode. In mode 1 the tap stores the category id and
 * name in CategoryAdapter2's static fields. It then calls loadSubCategories, which requests the
 * subcategories behind a progress dialog the user cannot cancel and pushes a CategoryItemsFragment
 * onto the hosting CategoryActivity when results arrive. In mode 2 the tap pushes a category
 * fragment straight away. The adapter depends on its context being a CategoryActivity.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.api.ApiClient;
import com.rendator.category.CategoryItemsFragment;
import com.rendator.common.CommonValues;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.CategoryModel;
import com.rendator.model.SubCategoryModel;
import com.rendator.response.GetAllSubCategoryResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseRecyclerAdapter<CategoryModel, CategoryAdapter.CategoryViewHolder> {
    public ArrayList<SubCategoryModel> subCategories;
    /**
     * The cast runs when the adapter is built, so a context that is not a CategoryActivity throws
     * ClassCastException at construction.
     */
    private CategoryActivity activity = (CategoryActivity) context;

    public CategoryAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryModel item = items.get(position);
        holder.bind(item);
    }

    /**
     * catId, limit and offset are passed to getAllSubCategory unchanged. The dialog is dismissed
     * on every callback path: success, a non-200 or empty body, and a network failure.
     */
    public void loadSubCategories(int catId, int limit,int offset) {
        PostProgressDialog loadingDialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ApiClient.getApiService().getAllSubCategory(catId,limit,offset).enqueue(new Callback<GetAllSubCategoryResponse>() {

            @Override
            public void onResponse(Call<GetAllSubCategoryResponse> call, Response<GetAllSubCategoryResponse> response) {
                // Only a 200 response with a body counts as success. An empty result list still
                // dismisses the dialog but pushes nothing, so the user stays on the category list.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result.size() > 0) {
                        // subCategories is public and replaced on each successful load, so it
                        // always holds the latest result list.
                        subCategories = response.body().result;
                        CommonValues.KEY_SCREEN_FAVORITES = 1;
                        CategoryItemsFragment fragment = CategoryItemsFragment.newInstance(0, subCategories);
                        activity.pushFragment(fragment);
                    }
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetAllSubCategoryResponse> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private TextView nameText, countText;
        private CategoryModel category;
        private ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name_category);
            countText = itemView.findViewById(R.id.tv_number_category);
            imageView = itemView.findViewById(R.id.iv_category);
            itemView.setOnClickListener(this);
        }

        public void bind(CategoryModel item) {
            this.category = item;
            nameText.setText(item.getName());
            PublicMethob.showImage(context,item.getPhoto(),imageView,null,800);
            countText.setVisibility(View.VISIBLE);
            // Appending "" turns the count into a String, so setText shows the number rather than
            // taking an int as a resource id.
            countText.setText(item.getNumber_favorite()+"");
        }

        @Override
        public void onClick(View v) {
            // An exception while reading the category is printed, and the tap still goes on to the
            // mode checks below.
            try {
                CategoryAdapter2.selectedCategoryId = category.getId();
                CategoryAdapter2.selectedCategoryName = category.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any mode other than 1 or 2 makes the tap do nothing.
            if(CommonValues.KEY_SCREEN_CATEGORY==1) {
                loadSubCategories(category.getId(), CategoryActivity.groceryId,0);
            } else if(CommonValues.KEY_SCREEN_CATEGORY==2) {
                CategoryItemsFragment fragment = CategoryItemsFragment.newInstanceForCategory(0);
                activity.pushFragment(fragment);
            }
        }
    }

}
