/*
 * Shows a grocery's category grid, a promotion carousel, offer counters and a product search
 * panel. onCreateView finds the views and wires them, then updateCategoryView loads categories and
 * promotions over HTTP and registers a Firebase listener. That listener compares the server's
 * update date with the newest product batch stored in Realm, downloads products when the local
 * copy is older, and then refills the search list. A Handler loop auto-advances the carousel from
 * onResume until onPause, and it shares currentPage with the pager's page listener. Static
 * CommonValues flags choose the layout mode and request a rebuild, and onDestroyView detaches both
 * Firebase listeners.
 */
package com.rendator.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.ScannerActivity;
import com.rendator.adapter.CategoryAdapter2;
import com.rendator.adapter.FragmentPagerTabAdapter;
import com.rendator.adapter.ProductSearchAdapter;
import com.rendator.api.ApiClient;
import com.rendator.response.ProductResponse;
import com.rendator.api.repository.OrderRepository;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.common.DataCommon;
import com.rendator.common.DateTimeFormat;
import com.rendator.common.RecyclerItemClickListener;
import com.rendator.common.SwipeDetector;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.CategoryModel;
import com.rendator.model.CountItemsCategoryModel;
import com.rendator.model.ManageProductRealmModel;
import com.rendator.model.ProductRealmModel;
import com.rendator.model.PromotionModel;
import com.rendator.response.GetAllCategoryResponse;
import com.rendator.response.PromotionCodeResponse;
import com.groxr.R;

import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment that is also the click handler for the offer tiles, the menu, back and favorite
 * buttons, and the promo show and hide icons; setClickListeners routes their taps to onClick.
 */
public class CategoryFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private CRecyclerView recyclerView;
    private ImageView btnBack, btnMenu, ivShowPromo, ivHidePromo, ivSearchCode, btnFavorite, btnLogo;
    private LinearLayout llCashBack, llComboOffer, llOffer, loNoPromotion, llVariation, layoutSearch;
    private ViewPager viewPager;
    private TextView tvCountOffer, tvCountComboOffer;
    private AutoCompleteTextView edtSearch;
    private RelativeLayout rlContentPromo, lvCategory;
    private ViewGroup rlPromo;
    private CategoryActivity categoryActivity;
    public CategoryAdapter2 categoryAdapter;
    private ArrayList<CategoryModel> categoryList = new ArrayList<>();
    private ArrayList<PromotionModel> promotionList = new ArrayList<>();
    private CRecyclerView lvProductSearch;
    private ProductSearchAdapter searchAdapter;
    /**
     * Set together with productUpdateListener in checkProductUpdate, so the previous pair can be
     * detached before a new one is registered.
     */
    private DatabaseReference productUpdateRef;
    private ChildEventListener productUpdateListener;
    /**
     * Assigned in loadOfferCounts together with offerCountListener, which is why onDestroyView
     * only checks the listener before calling removeEventListener on this reference.
     */
    private DatabaseReference offerCountRef;
    private ValueEventListener offerCountListener;

    private RelativeLayout toolbar;
    private float touchStartX, touchEndX, touchStartY, touchEndY;
    /**
     * Compared against raw MotionEvent coordinates, so this is a distance in pixels that a
     * horizontal drag on the category grid must exceed to count as a swipe.
     */
    private int swipeThreshold = 270;


    /**
     * Index of the carousel page shown now; the auto-scroll task advances it, and onPageSelected
     * overwrites it when the user swipes so the loop resumes from the page they chose.
     */
    private int currentPage = 0;
    /**
     * Automatic scroll runnable with built in delay
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page once currentPage reaches pageCount. Before any promotions
            // load, pageCount and currentPage are both 0, so every tick keeps the pager on page 0.
            if (pageCount == currentPage) {
                currentPage = 0;
            } else {
                currentPage++;
            }
            viewPager.setCurrentItem(currentPage, true);
            // The task reschedules itself, so scrolling continues until removeCallbacks runs in
            // onPause(). Posting it again without removing it first would leave two loops running, and
            // the pages would advance at twice the rate.
            handler.postDelayed(this, autoScrollDelay);
        }
    };
    /**
     * Handler that drives the automatic scroll
     */
    private Handler handler;
    private int autoScrollDelay = 4 * 1000; // 4 seconds delay
    private FragmentPagerTabAdapter promotionAdapter;
    /**
     * Number of promotion pages; it stays 0 until loadPromotions gets a non-empty list and is used
     * as the wrap point of the auto-scroll task.
     */
    int pageCount = 0;

    /**
     * Loads the show-up and hide-down animation resources into locals, which are dropped when the
     * method returns.
     */
    private void loadAnimations() {
        Animation anim_show_up = AnimationUtils.loadAnimation(getActivity(), R.anim.show_up);
        Animation anim_hide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.hide_down);
    }

    // set click
    private void setClickListeners() {
        btnFavorite.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        llCashBack.setOnClickListener(this);
        llComboOffer.setOnClickListener(this);
        llOffer.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivShowPromo.setOnClickListener(this);
        ivHidePromo.setOnClickListener(this);
    }

    /**
     * onPause() is overridden to stop the auto-scroll loop. The handler is created in onCreateView(), so it can
     * still be null if this runs first.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * onResume() restarts the auto-scroll loop that onPause() stopped. It also rebuilds the category screen
     * once when the address-changed flag is set, then clears the flag so later calls skip the
     * rebuild.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (handler != null) {
            handler.postDelayed(autoScrollTask, autoScrollDelay);
        }

        // The flag is static in CommonValues, so it is read here on every resume and reset only
        // after the rebuild has been started.
        if (CommonValues.KEY_CHANGE_ADDRESS) {
            updateCategoryView();
            CommonValues.KEY_CHANGE_ADDRESS = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (productUpdateRef != null && productUpdateListener != null) {
            productUpdateRef.removeEventListener(productUpdateListener);
        }
        productUpdateRef = null;
        productUpdateListener = null;
        if (offerCountListener != null) {
            offerCountRef.removeEventListener(offerCountListener);
            offerCountListener = null;
        }
    }

    /**
     * Rebuilds the whole screen and runs from onCreateView, from onResume when the address flag is
     * set, and from the back button. Each call makes a fresh category adapter and promotion
     * adapter, so earlier items are discarded rather than merged. It then starts both HTTP loads
     * and re-registers the product-update listener.
     */
    public void updateCategoryView() {
        llVariation.setVisibility(View.VISIBLE);
        btnFavorite.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        // The adapter is created with categoryActivity, so onCreateView must assign that field
        // before calling here.
        categoryAdapter = new CategoryAdapter2(categoryActivity, categoryList);
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(categoryActivity, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.clearItems();


        // Mode 1 is the normal category screen, and mode 2 hides the variation bar, favorite and
        // logo in favor of the back button. Any other value keeps the defaults set at the top of
        // this method.
        if (CommonValues.KEY_ORDER_SCREEN == 1) {
            llVariation.setVisibility(View.VISIBLE);
        } else if (CommonValues.KEY_ORDER_SCREEN == 2) {
            llVariation.setVisibility(View.GONE);
            btnFavorite.setVisibility(View.GONE);
            btnLogo.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
        }

        // Language argument 0; the result is added to the categoryAdapter created above.
        loadCategories(CategoryActivity.groceryId, 0);

        // Must exist before loadPromotions runs, because its response callback adds one
        // PromotionFragment per promotion to this adapter.
        promotionAdapter = new FragmentPagerTabAdapter(getChildFragmentManager());

        // Requests page 1 with up to 20 promotions.
        loadPromotions(CategoryActivity.groceryId, 1, 20);

        // List product:
        checkProductUpdate(CategoryActivity.groceryId);
    }

    /**
     * Fills the search adapter with every ProductRealmModel row. copyFromRealm makes detached
     * copies, so the adapter can keep using them after the Realm instance is closed in the finally
     * block. Any exception is swallowed and the adapter keeps its previous items.
     */
    public void loadSearchProducts() {
        try {
            // Each call opens its own default instance and closes it in the finally block, so this
            // method can be called from the Firebase and HTTP callbacks without sharing a Realm.
            Realm realm = Realm.getDefaultInstance();
            try {
                ArrayList<ProductRealmModel> list = new ArrayList<>();
                list.addAll(realm.copyFromRealm(realm.where(ProductRealmModel.class).findAll()));
                searchAdapter.setItems(list);
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        } catch (Exception ignored) {
        }
    }

    //load offerCount
    public void loadOfferCounts(){
        // This listens to the grocery's offer counters and runs on every change. Each counter that
        // is zero or above shows its tile, and a negative one hides it. If the node is missing,
        // nothing changes. The listener is removed when the view is destroyed.
        offerCountRef = FirebaseDatabase.getInstance().getReference("/offers/grocery/"+ CategoryActivity.groceryId +"/offer");
        offerCountListener = offerCountRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // A missing field reads as null, and that counter's tile is then hidden.
                    Integer numberOffer = snapshot.child("number_offer").getValue(Integer.class);
                    Integer numberComboOffer = snapshot.child("number_combo_offer").getValue(Integer.class);
                    // These tiles are also set by loadCategories from the HTTP counts, so
                    // whichever result arrives last decides what is shown.
                    if (numberOffer != null && numberOffer >=0 ){
                        tvCountOffer.setText(numberOffer + "");
                        llOffer.setVisibility(View.VISIBLE);
                    } else {
                        llOffer.setVisibility(View.GONE);
                    }
                    if (numberComboOffer != null && numberComboOffer >=0 ){
                        tvCountComboOffer.setText(numberComboOffer + "");
                        llComboOffer.setVisibility(View.VISIBLE);
                    } else {
                        llComboOffer.setVisibility(View.GONE);
                    }
                }
            }

            // A cancelled listener leaves the tiles as they were.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    // xu ly click
    @Override
    public void onClick(View v) {
        CategoryItemsFragment fragment;
        // Each offer tile opens CategoryItemsFragment with its own number: 1 for offers, 2 for
        // cash back and 3 for combo offers. The activity's pushFragment shows it.
        switch (v.getId()) {
            case R.id.ll_offer:
                fragment = CategoryItemsFragment.newInstanceForCategory(1);
                categoryActivity.pushFragment(fragment);
                break;

            case R.id.ll_cash_back:
                fragment = CategoryItemsFragment.newInstanceForCategory(2);
                categoryActivity.pushFragment(fragment);
                break;

            case R.id.ll_combo_offer:
                fragment = CategoryItemsFragment.newInstanceForCategory(3);
                categoryActivity.pushFragment(fragment);
                break;

            case R.id.btn_back: {
                // The mode is set before updateCategoryView because that method reads it to choose
                // which buttons to show. The shared order list is cleared and the cart summary
                // refreshed afterwards, so the summary reflects an empty order.
                CommonValues.KEY_ORDER_SCREEN = 1;
                updateCategoryView();
                DataCommon.arrOrder.clear();
                categoryActivity.updateCartSummary();
                break;
            }

            case R.id.btn_menu:
                // drawerLayout is a static field of CategoryActivity, reached here without the
                // categoryActivity instance.
                CategoryActivity.drawerLayout.openDrawer(Gravity.START);
                break;

            case R.id.iv_show_promo: {
                // The delayed transition must begin before the visibility changes so that they
                // animate as a slide from the top of rlPromo. The content panel and the toolbar
                // are swapped, so only one of them shows at a time.
                android.support.transition.TransitionManager.beginDelayedTransition(rlPromo, new android.support.transition.Slide(Gravity.TOP));

                rlContentPromo.setVisibility(View.VISIBLE);
                ivShowPromo.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                break;
            }

            case R.id.iv_hide_promo: {
                // Mirror of the show case: the same slide transition, then the toolbar returns and
                // the promo content hides.
                android.support.transition.TransitionManager.beginDelayedTransition(rlPromo, new android.support.transition.Slide(Gravity.TOP));

                rlContentPromo.setVisibility(View.GONE);
                ivShowPromo.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                break;
            }

        }


    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        // Runs once per created view, and the listeners set here write to the fields assigned
        // below, so every findViewById must come before the listeners that use its result.
        edtSearch = (AutoCompleteTextView) view.findViewById(R.id.edt_search);
        ivSearchCode = (ImageView) view.findViewById(R.id.iv_search_code);
        btnBack = (ImageView) view.findViewById(R.id.btn_back);
        btnFavorite = view.findViewById(R.id.btn_favorite);
        btnLogo = view.findViewById(R.id.btnLogo);
        btnMenu = (ImageView) view.findViewById(R.id.btn_menu);
        llVariation = (LinearLayout) view.findViewById(R.id.ll_variation);
        llCashBack = (LinearLayout) view.findViewById(R.id.ll_cash_back);
        llComboOffer = (LinearLayout) view.findViewById(R.id.ll_combo_offer);
        llOffer = (LinearLayout) view.findViewById(R.id.ll_offer);
        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
        tvCountOffer = (TextView) view.findViewById(R.id.tv_count_offer);
        tvCountComboOffer = (TextView) view.findViewById(R.id.tv_count_combo_offer);
        TextView tvCountCashBack = (TextView) view.findViewById(R.id.tv_count_cash_back);
        loNoPromotion = view.findViewById(R.id.lo_no_promotion);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        rlContentPromo = (RelativeLayout) view.findViewById(R.id.rl_content_promo);
        ivShowPromo = (ImageView) view.findViewById(R.id.iv_show_promo);
        ivHidePromo = (ImageView) view.findViewById(R.id.iv_hide_promo);

        toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);
        rlPromo = (ViewGroup) view.findViewById(R.id.rl_promo);

        recyclerView.setNestedScrollingEnabled(true);

        layoutSearch = (LinearLayout) view.findViewById(R.id.layoutSearch);
        // Registering a click listener makes the panel clickable, so taps on its empty area are
        // consumed by it rather than passing to the category grid underneath.
        layoutSearch.setSelected(false);
        layoutSearch.setOnClickListener(v -> {
        });

        lvProductSearch = (CRecyclerView) view.findViewById(R.id.lvProductSearch);
        // Starts empty; loadSearchProducts later replaces its items with the products stored in
        // Realm.
        searchAdapter = new ProductSearchAdapter(getActivity(), new ArrayList<>());
        lvProductSearch.setAdapter(searchAdapter);

        lvCategory = (RelativeLayout) view.findViewById(R.id.lvCategory);

        // swipe left
        SwipeDetector swipeDetector = new SwipeDetector(lvCategory);
        swipeDetector.setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
            @Override
            public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum swipeType) {
                if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    CategoryActivity.drawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch-down inside the trailing icon area at the field's right end counts
                // as a tap on the icon. That tap clears the search, removes focus, hides the panel
                // and closes the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() >= (edtSearch.getWidth() - edtSearch.getTotalPaddingRight())) {

                    if (edtSearch.isFocusable()) {
                        edtSearch.setText("");
                        edtSearch.setFocusable(false);
                        edtSearch.setFocusableInTouchMode(false);
                        layoutSearch.setVisibility(View.GONE);
                        searchAdapter.clearItems();
                        ((InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                    }
                    // The icon tap is consumed even when the field is not focusable, so it never
                    // focuses the field or opens the keyboard.
                    return true;
                }
                // Any other touch makes the field focusable again after an earlier clear, and
                // returning false lets the normal text-field handling place the cursor and show
                // the keyboard.
                edtSearch.setFocusable(true);
                edtSearch.setFocusableInTouchMode(true);
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action only hides the keyboard and keeps focus, so the result panel
                // stays open. The done action also drops focusability, which takes focus away and
                // makes the focus listener hide the panel.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    edtSearch.setFocusable(false);
                    edtSearch.setFocusableInTouchMode(false);
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // While focused, the trailing icon becomes the delete icon that the touch listener
                // treats as "clear", and the barcode button appears. The list gets its border only
                // when the adapter already holds items.
                if (hasFocus) {
                    ivSearchCode.setVisibility(View.VISIBLE);
                    edtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_delete_edt, 0);

                    layoutSearch.setVisibility(View.VISIBLE);

                    if (searchAdapter.getItems().size() > 0) {
                        lvProductSearch.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.list_view_border));
                    } else {
                        lvProductSearch.setBackgroundDrawable(null);
                    }
                } else {
                    // Losing focus hides the panel and the barcode button and restores the search
                    // icon.
                    layoutSearch.setVisibility(View.GONE);

                    ivSearchCode.setVisibility(View.GONE);
                    edtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_green, 0);
                }
            }
        });

        final Handler.Callback callback = (Message msg) -> {
            if (msg.what == 100) {
                if (!TextUtils.isEmpty(edtSearch.getText())) {
                }
            }
            return false;
        };
        final Handler mHandler = new Handler(callback);
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the search adapter on every keystroke. The action key then depends on
                // the text: an empty field gets the done action, which closes search, and a
                // non-empty one gets the search action, which keeps results open.
                searchAdapter.getFilter().filter(s);
                if (s.toString().equals("")) {
                    edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    edtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }

        });

        // Detects a horizontal swipe on the category grid. Example: a down at x=600 and an up at
        // x=250 with little vertical movement gives deltaX=350, which exceeds the threshold of 270
        // and is positive, so the drawer opens. A drag the other way gives a negative deltaX and
        // is consumed without action.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        touchStartY = event.getY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        touchEndX = event.getX();
                        touchEndY = event.getY();
                        // A start of (0,0) is read as having no recorded down position, and the up
                        // event is consumed without any swipe check.
                        if (touchStartX == 0 && touchStartY == 0) return true;
                        // When the start coordinate is 0, the end coordinate itself is used as the
                        // delta.
                        float deltaX = touchStartX > 0 ? touchStartX - touchEndX : touchEndX;
                        float deltaY = touchStartY > 0 ? touchStartY - touchEndY : touchEndY;
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            if (Math.abs(deltaX) > swipeThreshold) {
                                if (deltaX > 0) {
                                    CategoryActivity.drawerLayout.openDrawer(Gravity.START);
                                }
                                return true;
                            }
                        }
                }
                // Moves, and ups that are not a long enough horizontal drag, are not consumed.
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the auto-scroll index equal to the page shown, whether the page changed by
                // a user swipe or by setCurrentItem from the task.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        final ScannerActivity.ScannerResultListener scanListener = new ScannerActivity.ScannerResultListener() {
            @Override
            public void onBarcodeScanned(String barcode) {
                // setText fires the text watcher, so a scanned barcode filters the search list
                // just as typed text does.
                edtSearch.setText("" + barcode);
            }
        };

        // Picking a result closes the search panel and keyboard, then stores the picked product's
        // sub-category id and name in static fields of ProductSearchFragment. These are set before
        // showMenuFragment runs, so they are in place when the menu fragment is shown.
        lvProductSearch.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                edtSearch.setFocusable(false);
                edtSearch.setFocusableInTouchMode(false);
                layoutSearch.setVisibility(View.GONE);
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);

                ProductSearchFragment.selectedSubCategoryId = searchAdapter.getItems().get(position).realmGet$sub_category_id();
                ProductSearchFragment.selectedName = searchAdapter.getItems().get(position).realmGet$name();

                CategoryActivity.showMenuFragment();
            }
        }));

        ivSearchCode.setOnClickListener(v -> {
            // The listener is handed to ScannerActivity through a static setter before the
            // activity starts, so it is in place when a code is scanned.
            ScannerActivity.setResultListener(scanListener);
            Intent intent = new Intent(categoryActivity, ScannerActivity.class);
            // The scan's result comes back through the listener set just above.
            // Request code 1011 is not otherwise read here.
            startActivityForResult(intent, 1011);
        });
    }

    /**
     * Watches the grocery's update_product node. On each added or changed child it compares the
     * child's date with the newest locally stored product batch, at day precision, and downloads
     * when the local copy is older. Any earlier listener is detached first, so repeated calls from
     * updateCategoryView keep only one listener registered.
     */
    public void checkProductUpdate(int groceryId) {
        String path = "/update_product/" + groceryId + "/";
        if (productUpdateRef != null && productUpdateListener != null) {
            productUpdateRef.removeEventListener(productUpdateListener);
        }
        productUpdateRef = FirebaseDatabase.getInstance().getReference(path);
        productUpdateListener = new ChildEventListener() {
            @Override
            public void onChildChanged(DataSnapshot snapshot, String s) {
                if (snapshot.exists()) {
                    // The child value is cast to String and reformatted before parsing, so the
                    // later yyyy-MM-dd parse expects the reformatted text in that pattern.
                    String serverDate = DateTimeFormat.formatDateTime((String) snapshot.getValue());
                    try {
                        // Check product empty.
                        Realm realm = Realm.getDefaultInstance();
                        ManageProductRealmModel productRealmModel;
                        try {
                            RealmResults<ManageProductRealmModel> lsProduct = realm.where(ManageProductRealmModel.class).findAll();
                            // last() takes the final row of the query result, which uploadProducts
                            // appends on each successful download.
                            if (lsProduct != null && lsProduct.size() > 0) {
                                productRealmModel = lsProduct.last();
                                String dbDate = productRealmModel.getDateTime();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                Date serverDateTime = format.parse(serverDate);
                                Date dbDateTime = format.parse(dbDate);

                                // compareTo is negative only when the stored day is earlier than
                                // the server day; an equal or later stored day does nothing in
                                // this handler.
                                int dateCompare = dbDateTime.compareTo(serverDateTime);
                                if (dateCompare < 0) {
                                    // Only an older local date downloads here. Unlike the added
                                    // handler, an up-to-date store does not reload the search
                                    // list.
                                    uploadProducts(groceryId, 1, dbDate, 200000, 1);
                                }

                            } else {
                                // An empty store downloads with type 0 and today's date. A stale
                                // store downloads with type 1 and its own stored date, both in one
                                // page of up to 200000 products.
                                String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                                uploadProducts(groceryId, 0, today, 200000, 1);
                            }
                        } finally {
                            if (realm != null) {
                                realm.close();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onChildAdded(DataSnapshot snapshot, String s) {
                // Firebase calls onChildAdded once for each child already present when the
                // listener is attached, so this branch also runs as the initial check every time
                // updateCategoryView registers the listener.
                if (snapshot.exists()) {
                    String serverDate = DateTimeFormat.formatDateTime((String) snapshot.getValue());
                    try {
                        // Check product empty.
                        Realm realm = Realm.getDefaultInstance();
                        ManageProductRealmModel productRealmModel;
                        try {
                            RealmResults<ManageProductRealmModel> lsProduct = realm.where(ManageProductRealmModel.class).findAll();
                            if (lsProduct != null && lsProduct.size() > 0) {
                                productRealmModel = lsProduct.last();
                                String dbDate = productRealmModel.getDateTime();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                Date serverDateTime = format.parse(serverDate);
                                Date dbDateTime = format.parse(dbDate);

                                int dateCompare = dbDateTime.compareTo(serverDateTime);
                                if (dateCompare < 0) {  // local nhỏ down ve
                                    uploadProducts(groceryId, 1, dbDate, 200000, 1);
                                } else {
                                    // The local store is current, so the search list is filled
                                    // from Realm without a download.
                                    loadSearchProducts();
                                }

                            } else {
                                String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                                uploadProducts(groceryId, 0, today, 200000, 1);
                            }
                        } finally {
                            if (realm != null) {
                                realm.close();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String s) {

            }
        };
        productUpdateRef.addChildEventListener(productUpdateListener);
    }

    /**
     * Downloads products through OrderRepository and stores each successful batch in Realm as a
     * new ManageProductRealmModel stamped with today's date. The type and dateTime arguments are
     * passed through unchanged: checkProductUpdate uses type 0 with today's date for an empty
     * store and type 1 with the stored date for an update.
     */
    public void uploadProducts(int groceryId, int type, String dateTime, int pageSize, int pageNumber) {
        new OrderRepository().getOrderHistory(groceryId, type, dateTime, pageSize, pageNumber, new ProductResponse.ProductCallback() {

            @Override
            public void onSuccess(ArrayList<ProductRealmModel> products, int total, String message) {
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The batch is stamped with the device's current day rather than the
                            // server's date, and later comparisons in checkProductUpdate use this
                            // stamp.
                            String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                            ManageProductRealmModel realmModelManage = new ManageProductRealmModel();
                            RealmList<ProductRealmModel> lsProductRealm = new RealmList<>();
                            lsProductRealm.addAll(products);

                            realmModelManage.setLstProduct(lsProductRealm);
                            realmModelManage.setDateTime(today);
                            // Each success inserts another ManageProductRealmModel.
                            // checkProductUpdate reads the last stored row, so the newest date
                            // decides later checks.
                            realm.copyToRealm(realmModelManage);

                            // Runs inside the transaction, after copyToRealm, so the search list
                            // is rebuilt from the products including this batch.
                            loadSearchProducts();
                        }
                    });
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
            }

            // An error stores nothing, so the newest stored date stays as it was and the next
            // update check still treats the store as out of date.
            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Fetches the grocery's categories and offer counts, and shows a modal progress dialog that
     * every response and failure branch dismisses. Categories go into the adapter current when the
     * response arrives.
     */
    public void loadCategories(int groceryId, int lang) {
        final PostProgressDialog loading = new PostProgressDialog(categoryActivity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        // Not cancelable, so the user waits on this screen until the request ends one way or the
        // other.
        loading.setCancelable(false);
        loading.show();

        retrofit2.Call<GetAllCategoryResponse> call = ApiClient.getApiService().getAllCategories(groceryId, lang);
        call.enqueue(new retrofit2.Callback<GetAllCategoryResponse>() {
            @Override
            public void onResponse(retrofit2.Call<GetAllCategoryResponse> call, final retrofit2.Response<GetAllCategoryResponse> response) {
                if (response.body() != null) {
                    if (response.code() == 200) {
                        // An empty category list leaves the cleared adapter empty.
                        if (response.body().result.getLsCategory().size() > 0) {
                            categoryAdapter.addItems(response.body().result.getLsCategory());
                        }
                        try {
                            // Only the first count entry is read. A missing list, an empty one, or
                            // a failing getter throws, and the catch below keeps the exception
                            // from skipping the dialog dismissal that follows.
                            CountItemsCategoryModel countItemCategoryModel = response.body().result.getCountItem().get(0);


                            // Zero still shows the tile with "0"; only a negative count hides it.
                            if (countItemCategoryModel.getCountOffer() >= 0) {
                                tvCountOffer.setText(countItemCategoryModel.getCountOffer() + "");
                                llOffer.setVisibility(View.VISIBLE);
                            } else {
                                llOffer.setVisibility(View.GONE);
                            }
                            if (countItemCategoryModel.getCountComboOffer() >= 0) {
                                tvCountComboOffer.setText(countItemCategoryModel.getCountComboOffer() + "");
                                llComboOffer.setVisibility(View.VISIBLE);
                            } else {
                                llComboOffer.setVisibility(View.GONE);
                            }

                        } catch (Exception ex) {
                            Log.getStackTraceString(ex);
                        }
                        loading.dismiss();
                    } else {
                        loading.dismiss();
                    }
                } else {
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GetAllCategoryResponse> call, Throwable t) {
                loading.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_categories, container, false);
        // The order matters: categoryActivity and handler are needed by later steps, initViews
        // must assign the views before updateCategoryView uses them, and the click listeners are
        // attached last to fields that are already assigned. The handler is created here, so
        // onResume, which runs after this, can start the auto-scroll.
        categoryActivity = (CategoryActivity) getActivity();
        handler = new Handler();
        initViews(view);
        updateCategoryView();
        setClickListeners();
        loadAnimations();
        // Registers the live Firebase counter listener, which keeps running until onDestroyView
        // removes it.
        loadOfferCounts();
        return view;
    }

    /**
     * Fetches a page of promotion codes and turns each one into a PromotionFragment page of
     * promotionAdapter, then attaches that adapter to the pager. It uses the same modal dialog
     * pattern as loadCategories, dismissed on every outcome.
     */
    public void loadPromotions(int groceryId, int page, int pageSize) {
        final PostProgressDialog loading = new PostProgressDialog(categoryActivity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loading.setCancelable(false);
        loading.show();

        retrofit2.Call<PromotionCodeResponse> call = ApiClient.getApiService().getPromotionCodes(groceryId, page, pageSize);
        call.enqueue(new retrofit2.Callback<PromotionCodeResponse>() {
            @Override
            public void onResponse(retrofit2.Call<PromotionCodeResponse> call, final retrofit2.Response<PromotionCodeResponse> response) {
                if (response.body() != null) {
                    if (response.code() == 200) {
                        // Here we set data
                        promotionList = response.body().result;

                        if (promotionList.size() > 0) {
                            for (int i = 0; i < promotionList.size(); i++) {
                                promotionAdapter.addFragment(PromotionFragment.newInstance(promotionList.get(i)), "");
                            }

                            // The adapter is attached to the pager only after all pages have been
                            // added, and only when there is at least one promotion.
                            viewPager.setAdapter(promotionAdapter);

                            pageCount = promotionList.size();
                            // The offscreen limit equals the page count, so the pager keeps every
                            // promotion page alive instead of recreating pages as the carousel
                            // cycles.
                            viewPager.setOffscreenPageLimit(pageCount);
                            loNoPromotion.setVisibility(View.GONE);
                        } else {
                            // With no promotions the pager gets no new adapter and pageCount keeps
                            // its previous value; only the empty-state layout is shown.
                            loNoPromotion.setVisibility(View.VISIBLE);
                        }
                        loading.dismiss();
                    } else {
                        loading.dismiss();
                    }
                } else {
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<PromotionCodeResponse> call, Throwable t) {
                loading.dismiss();
            }
        });
    }

}
