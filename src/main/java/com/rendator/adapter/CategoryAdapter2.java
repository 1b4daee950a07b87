/*
 * Shows a list of categories and handles a tap on one. Binding fills in the name and image, and
 * shows the favourite count unless CommonValues.KEY_SCREEN_CATEGORY is 1. A tap stores the
 * category in static fields, writes its id to the Firebase online-status node for the current
 * grocery and device, then branches on the screen mode. In mode 1 it fetches sub-categories from
 * the API and pushes a CategoryItemsFragment holding them; in mode 2 it pushes a category fragment
 * directly. The context passed in must be a CategoryActivity, because the constructor casts it and
 * fragments are pushed through it.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.rendator.GroxrApplication;
import com.rendator.activity.CategoryActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.category.CategoryItemsFragment;
import com.rendator.model.CategoryModel;
import com.rendator.model.SubCategoryModel;
import com.rendator.response.GetAllSubCategoryResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryAdapter2 extends BaseRecyclerAdapter<CategoryModel, CategoryAdapter2.CategoryViewHolder> {
    /**
     * These are static, so the last tapped category is shared by every instance and outlives this
     * adapter; onClick sets them before any reporting or network call.
     */
    public static int selectedCategoryId;
    public static String selectedCategoryName;
    public static int selectedNoticeFlag;
    /**
     * Set only by a 200 response whose result list is not empty; stays null until then.
     */
    public ArrayList<SubCategoryModel> subCategories;
    private CategoryActivity activity;

    public CategoryAdapter2(Context context, List list) {
        super(context, list);
        // A context of any other type throws ClassCastException here, before any item is bound.
        activity = (CategoryActivity) context;
    }

    /**
     * Writes {category_id: id} under /online_status/<groceryId>/<deviceId>/ with updateChildren,
     * which leaves the node's other children as they are. With groceryId 12 and id 5,
     * online_status/12/<device>/category_id becomes 5; nothing is written when the device id is
     * null or groceryId is 0.
     */
    public void reportOnlineStatus(int id) {
        DatabaseReference databaseReference;
        String deviceId = GroxrApplication.getInstance().getAndroidId(GroxrApplication.getInstance());
        if (deviceId != null) {
            if (CategoryActivity.groceryId != 0) {
                Map<String, Object> childUpdates = new HashMap<>();
                databaseReference = FirebaseDatabase.getInstance().getReference("/online_status/" + CategoryActivity.groceryId + "/" + deviceId + "/");
                childUpdates.put("category_id", id);
                databaseReference.updateChildren(childUpdates);
            }
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(items.get(position));
    }


    /**
     * Shows a progress dialog that cannot be cancelled, then calls the API asynchronously. The
     * dialog is dismissed on every outcome: a 200 response, a null body or other code, and a
     * network failure.
     */
    public void loadSubCategories(int idCategory, int grocery_id, int type) {
        final PostProgressDialog dialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        dialog.setCancelable(false);
        dialog.show();
        Call<GetAllSubCategoryResponse> result = ApiClient.getApiService().getAllSubCategory(idCategory, grocery_id, type);
        result.enqueue(new Callback<GetAllSubCategoryResponse>() {
            @Override
            public void onResponse(Call<GetAllSubCategoryResponse> call, final Response<GetAllSubCategoryResponse> response) {
                if (response.body() != null && response.code() == 200) {
                    // An empty result leaves subCategories and the screen unchanged; only a
                    // non-empty list is stored and pushed.
                    if (response.body().result.size() > 0) {
                        subCategories = response.body().result;
                        final CategoryItemsFragment categoryItemsFragment = CategoryItemsFragment.
                                newInstance(0, subCategories);
                        activity.pushFragment(categoryItemsFragment);
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetAllSubCategoryResponse> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvNameCategory, tvNumberCategory;
        private ImageView ivCategory;
        private CategoryModel model;

        public CategoryViewHolder(View view) {
            super(view);
            tvNameCategory = (TextView) view.findViewById(R.id.tv_name_category);
            tvNumberCategory = (TextView) view.findViewById(R.id.tv_number_category);
            ivCategory = (ImageView) view.findViewById(R.id.iv_category);
            view.setOnClickListener(this);
        }

        /**
         * The holder keeps the model so that onClick acts on the item last bound to this view.
         */
        public void bind(CategoryModel model) {
            this.model = model;
            tvNameCategory.setText(model.getName());
            PublicMethob.showImage(context, model.getPhoto(), ivCategory, null, 800);
            if (CommonValues.KEY_SCREEN_CATEGORY == 1) {
                // INVISIBLE rather than GONE, so the count keeps its space and rows line up in
                // both modes.
                tvNumberCategory.setVisibility(View.INVISIBLE);
            } else {
                tvNumberCategory.setVisibility(View.VISIBLE);
                // Appending "" turns the number into text; an int passed to setText would be read
                // as a string resource id.
                tvNumberCategory.setText(model.getNumber_favorite() + "");
            }
        }

        @Override
        public void onClick(View view) {
            selectedCategoryId = model.getId();
            selectedCategoryName = model.getName();
            selectedNoticeFlag = model.getIs_show_notice();
            reportOnlineStatus(selectedCategoryId);
            // Any KEY_SCREEN_CATEGORY other than 1 or 2 only records the selection and reports the
            // status.
            if (CommonValues.KEY_SCREEN_CATEGORY == 1) {
                loadSubCategories(selectedCategoryId, CategoryActivity.groceryId, 0);

            } else if (CommonValues.KEY_SCREEN_CATEGORY == 2) {
                CategoryItemsFragment categoryItemsFragment = CategoryItemsFragment.newInstanceForCategory(1);
                activity.pushFragment(categoryItemsFragment);
            }
        }
    }
}
