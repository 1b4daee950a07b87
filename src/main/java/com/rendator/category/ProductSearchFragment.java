/*
 * Shows the products found for a chosen product name and sub category in a two-column grid, with a
 * search box above it. Suggestions for the box come from products cached in Realm and are filtered
 * as the user types. Picking a suggestion stores its sub category id and name in the static fields
 * and runs the search again. Shown quantities follow only combo-offer entries of
 * DataCommon.arrOrder, refreshed whenever CategoryActivity reports a data change. The static
 * selectedSubCategoryId and selectedName are read when the view is created, so they need to be set
 * before the fragment is shown.
 */
package com.rendator.category;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.adapter.ProductAdapter;
import com.rendator.adapter.ProductSearchAdapter;
import com.rendator.response.ProductSearchResponse;
import com.rendator.api.repository.OrderRepository;
import com.rendator.common.CRecyclerView;
import com.rendator.common.DataCommon;
import com.rendator.common.RecyclerItemClickListener;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.ProductModel;
import com.rendator.model.ProductRealmModel;
import com.rendator.model.ProductSearchModel;
import com.groxr.R;

import java.util.ArrayList;

public class ProductSearchFragment extends Fragment {
    private CRecyclerView recyclerView, searchResultList;
    private TextView categoryText, subCategoryText;
    private ProductAdapter productAdapter;
    private ProductSearchAdapter searchResultAdapter;

    /**
     * Static, so they are shared by every instance and outlive the fragment. Suggestion clicks
     * write them and initSearchState reads them.
     */
    public static int selectedSubCategoryId;
    public static String selectedName;
    private ImageView backButton;
    private AutoCompleteTextView searchInput;
    private LinearLayout searchLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_product_search, container, false);
        bindViews(view);
        initSearchState();
        setListeners();

        return view;
    }

    private void initSearchState() {
        // The suggestions are loaded first: setText below filters them.
        loadCachedProducts();

        // String concatenation turns a null selectedName into the text "null".
        searchInput.setText("" + selectedName);

        // The first search uses the static selection, not whatever text is in the box.
        searchProducts(selectedSubCategoryId, CategoryActivity.groceryId, selectedName);
    }

    private void setListeners() {
        // Each data change in CategoryActivity makes the grid re-read combo quantities from the
        // order.
        CategoryActivity.setDataChangeListener(new CategoryActivity.DataChangeListener() {
            @Override
            public void onDataChanged() {
                syncComboState();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Works like the cart sync of the category grid but changes only the quantity. Items not in
     * ids that show a quantity drop to 0, and items in ids take their combo quantity and are
     * redrawn.
     */
    public void updateSearchSelection(ArrayList<Integer> ids) {
        if (productAdapter == null || productAdapter.getItems() == null) {
            return;
        }

        for (int i = 0; i < productAdapter.getItems().size(); i++) {
            if (!ids.contains(productAdapter.getItems().get(i).getId())) {
                if (productAdapter.getItems().get(i).getNumberItems() > 0) {
                    productAdapter.getItems().get(i).setNumberItems(0);
                    productAdapter.notifyItemChanged(i);
                }
            } else {
                productAdapter.getItems().get(i).setNumberItems(getComboQuantity(productAdapter.getItems().get(i).getId()));
                productAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * An empty order resets every quantity. Otherwise only combo-offer entries are collected, so
     * products ordered outside a combo show 0 here.
     */
    public void syncComboState() {
        if (DataCommon.arrOrder.size() == 0) {
            resetComboItems();
        } else {
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
                if (DataCommon.arrOrder.get(i).isComboOffer == 1) {
                    ids.add(DataCommon.arrOrder.get(i).getProduct_id());
                }
            }

            updateSearchSelection(ids);
        }
    }

    /**
     * Sets every product that has a quantity back to 0.
     */
    public void resetComboItems() {
        if (productAdapter == null || productAdapter.getItems() == null) {
            return;
        }

        // Only rows whose quantity changes are redrawn.
        for (int i = 0; i < productAdapter.getItems().size(); i++) {
            if (productAdapter.getItems().get(i).getNumberItems() > 0) {
                productAdapter.getItems().get(i).setNumberItems(0);
                productAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Returns the quantity of the first combo-offer order entry with this product id, or 0 when
     * there is none.
     */
    public int getComboQuantity(int id) {
        int quantity = 0;
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).getProduct_id() == id && DataCommon.arrOrder.get(i).isComboOffer == 1) {
                quantity = DataCommon.arrOrder.get(i).getQuantity();
                break;
            }
        }

        return quantity;
    }

    public void loadCachedProducts() {
        io.realm.Realm realm = null;
        try {
            realm = io.realm.Realm.getDefaultInstance();
            ArrayList<ProductRealmModel> arrItems = new ArrayList<>();
            io.realm.RealmResults<ProductRealmModel> result = realm.where(ProductRealmModel.class).findAll();
            // copyFromRealm gives detached copies, so the suggestions stay usable after the Realm
            // is closed in the finally block.
            arrItems.addAll(realm.copyFromRealm(result));
            searchResultAdapter.setItems(arrItems);
        } catch (Exception e) {
            //Ignore
        } finally {
            try {
                if (realm != null) {
                    realm.close();
                }
            } catch (Exception e) {
                //Ignore
            }
        }
    }

    public void searchProducts(int subCategoryId, int groceryId, String name) {
        // A modal, non-cancelable progress dialog blocks the screen until one of the two callbacks
        // dismisses it.
        final PostProgressDialog dialog = new PostProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        dialog.setCancelable(false);
        dialog.show();

        new OrderRepository().getOrderDetails(groceryId, name, subCategoryId, new ProductSearchResponse.ProductSearchCallback() {
            @Override
            public void onSuccess(ArrayList<ProductSearchModel> products, int status, String message) {
                dialog.dismiss();
                // The grid is cleared before the checks, so an empty or null result leaves an
                // empty grid and keeps the old category headings.
                productAdapter.clearItems();
                if (products == null || products.size() <= 0) {
                    return;
                }

                //insert data
                ProductSearchModel item = products.get(0);
                // Only the first search result is used; its name and sub category names fill the
                // headings and its product list fills the grid.
                categoryText.setText(item.name);
                subCategoryText.setText(item.sub_category_names);
                ArrayList<ProductModel> listItems = item.list_products;
                for (int i = 0; i < listItems.size(); i++) {
                    // Each found item is marked type 0 before it reaches the adapter.
                    listItems.get(i).setType(0);
                }

                productAdapter.addItems(listItems);
            }

            @Override
            public void onError(int status, String message) {
                dialog.dismiss();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(View view) {
        categoryText = (TextView) view.findViewById(R.id.txtCategory);
        subCategoryText = (TextView) view.findViewById(R.id.txtSubCategory);

        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
        // The grid starts empty; searchProducts fills it.
        productAdapter = new ProductAdapter(getActivity(), new ArrayList<ProductModel>(), 1, 1);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(productAdapter);

        backButton = (ImageView) view.findViewById(R.id.btn_back);
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.edt_search);
        searchLayout = (LinearLayout) view.findViewById(R.id.layoutSearch);

        searchResultList = (CRecyclerView) view.findViewById(R.id.lvProductSearch);
        searchLayout.setSelected(false);
        // The empty click handler makes the suggestion panel clickable, so taps on it do not reach
        // the views behind it.
        searchLayout.setOnClickListener((view1) -> {
        });
        searchResultAdapter = new ProductSearchAdapter(getActivity(), new ArrayList<ProductRealmModel>());
        searchResultList.setAdapter(searchResultAdapter);

        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Right Drawable
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && motionEvent.getX() >= (searchInput.getWidth() - searchInput.getTotalPaddingRight())) {
                    // When the box is focusable, a tap on the right icon acts as clear: it empties
                    // the text, drops focus, hides the suggestions and the keyboard.
                    if (searchInput.isFocusable()) {
                        searchInput.setText("");
                        searchInput.setFocusable(false);
                        searchInput.setFocusableInTouchMode(false);
                        searchLayout.setVisibility(View.GONE);
                        searchResultAdapter.clearItems();
                        // Hide keyboard
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    }

                    // The touch on the icon area is always consumed, even when the box was not
                    // focusable, so it never places the cursor.
                    return true;
                }
                // Any other touch makes the box focusable again and returns false so normal text
                // editing proceeds.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                return false;
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The search and done actions only drop focus and hide the keyboard; neither
                // starts a product search.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput.setFocusable(false);
                    searchInput.setFocusableInTouchMode(false);

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

                    return true;
                }

                if (id == EditorInfo.IME_ACTION_DONE) {
                    searchInput.setFocusable(false);
                    searchInput.setFocusableInTouchMode(false);

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

                    return true;
                }

                return false;
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    // While focused, the right icon is the delete icon that the touch listener
                    // treats as clear, and the suggestion panel is shown.
                    searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_delete_edt, 0);
                    searchLayout.setVisibility(View.VISIBLE);
                    // The border is drawn only when there are suggestions to frame.
                    if (searchResultAdapter.getItems().size() > 0) {
                        searchResultList.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.list_view_border));
                    } else {
                        searchResultList.setBackgroundDrawable(null);
                    }
                } else {
                    searchLayout.setVisibility(View.GONE);
                    searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_green, 0);
                }
            }
        });

        final Handler h = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 100) {
                    if (!TextUtils.isEmpty((searchInput).getText())) {

                    }
                }
                return false;
            }

        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change filters the cached suggestions by the typed text.
                searchResultAdapter.getFilter().filter(s);
                // An empty box offers the done action on the keyboard and any text offers search;
                // both are handled the same way in onEditorAction.
                if (s.toString().equals("")) {
                    searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchResultList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen suggestion's sub category id and name become the new static selection
                // before the search runs.
                selectedSubCategoryId = searchResultAdapter.getItems().get(position).realmGet$sub_category_id();
                selectedName = searchResultAdapter.getItems().get(position).realmGet$name();

                searchLayout.setVisibility(View.GONE);
                searchInput.setFocusable(false);
                searchInput.setFocusableInTouchMode(false);

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Searches with the chosen suggestion's sub category and name, refilling the grid
                // and headings.
                searchProducts(selectedSubCategoryId, CategoryActivity.groceryId, searchResultAdapter.getItems().get(position).realmGet$name());
            }
        }));
    }
}
