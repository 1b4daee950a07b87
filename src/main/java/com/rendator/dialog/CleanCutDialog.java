/*
 * Shows the cleaning and cutting options of a CleanAndCutModel as two single-column lists, checks
 * the options whose ids appear in comma-separated id strings given beforehand, and reports the
 * checked ids back as two comma-separated strings when OK is tapped. onCreate binds the views and
 * creates both adapters, fills them in restoreSelections, then attaches the OK handler. setModel,
 * setCleaningIds and setCuttingIds must all be called before the dialog is first shown, because
 * onCreate reads them once. The OK handler calls the listener without a null check, so setListener
 * must be called before OK can be tapped.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.rendator.adapter.CleaningAdapter;
import com.rendator.adapter.CuttingOptionAdapter;
import com.rendator.common.CRecyclerView;
import com.rendator.model.CleanAndCutModel;
import com.rendator.model.CleaningModel;
import com.rendator.model.CuttingModel;
import com.groxr.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CleanCutDialog extends Dialog {
    private Context context;
    /**
     * An empty string means nothing is pre-checked; the same goes for cuttingIds.
     */
    private String cleaningIds = "";
    private String cuttingIds = "";
    public CleanAndCutModel model;
    private CleaningAdapter cleaningAdapter;
    private CuttingOptionAdapter cuttingAdapter;

    private CRecyclerView cleaningList, cuttingList;
    private TextView okButton;

    private OnSelectionListener listener;

    public CleanCutDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
    }

    /**
     * Sets isCheck on the model's own items in place and hands the same lists to the adapters. It
     * only ever sets true and never clears a flag already set. For example, cleaningIds "3,7"
     * splits to ["3","7"], so the item with id 7 is checked and an item with id 4 is left as it
     * was. An empty option list is skipped, which leaves its adapter empty.
     */
    private void restoreSelections() {
        if (model.sea_food_cleaning.size() > 0) {
            List<CleaningModel> models = model.sea_food_cleaning;
            if (getCleaningIds() != null && !getCleaningIds().equals("")) {
                // Each id is compared as an exact string against the item id, so ids must be
                // joined by bare commas with no spaces.
                List<String> ids = Arrays.asList(getCleaningIds().split(","));
                for (int i = 0; i < models.size(); i++) {
                    if (ids.contains(models.get(i).id + "")) {
                        models.get(i).isCheck = true;
                    }
                }
            }
            cleaningAdapter.addItems(models);
        }

        if (model.sea_food_cutting.size() > 0) {
            List<CuttingModel> models = model.sea_food_cutting;
            if (getCuttingIds() != null && !getCuttingIds().equals("")) {
                List<String> ids = Arrays.asList(getCuttingIds().split(","));
                for (int i = 0; i < models.size(); i++) {
                    if (ids.contains(models.get(i).id + "")) {
                        models.get(i).isCheck = true;
                    }
                }
            }
            cuttingAdapter.addItems(models);
        }
    }

    private void setupListeners() {
        // The handler collects the ids of checked items from each adapter in list order and joins
        // them with commas, with no trailing comma. For example, checked cutting ids 2 and 5 give
        // "2,5", and no checked items give "". The handler does not dismiss the dialog.
        okButton.setOnClickListener(v -> {
            StringBuilder cleaningIds = new StringBuilder();
            StringBuilder cuttingIds = new StringBuilder();
            List<String> cutting = new ArrayList<>();
            List<String> cleaning = new ArrayList<>();
            for (int i = 0; i < cuttingAdapter.getItems().size(); i++) {
                if (cuttingAdapter.getItems().get(i).isCheck) {
                    cutting.add(cuttingAdapter.getItems().get(i).id + "");
                }
            }
            for (int i = 0; i < cleaningAdapter.getItems().size(); i++) {
                if (cleaningAdapter.getItems().get(i).isCheck) {
                    cleaning.add(cleaningAdapter.getItems().get(i).id + "");
                }
            }
            for (int i = 0; i < cutting.size(); i++) {
                if (i == cutting.size() - 1) {
                    cuttingIds.append(cutting.get(i));
                } else {
                    cuttingIds.append(cutting.get(i));
                    cuttingIds.append(",");
                }
            }
            for (int i = 0; i < cleaning.size(); i++) {
                if (i == cleaning.size() - 1) {
                    cleaningIds.append(cleaning.get(i));
                } else {
                    cleaningIds.append(cleaning.get(i));
                    cleaningIds.append(",");
                }
            }
            // Cleaning ids are passed first, then cutting ids, matching the order in
            // OnSelectionListener.
            listener.onSelected(cleaningIds.toString(), cuttingIds.toString());
        });
    }

    /**
     * Each adapter starts with an empty list and is filled later by restoreSelections. A
     * GridLayoutManager with span count 1, orientation 1 (vertical) and no reversal lays out a
     * plain single-column list.
     */
    private void bindViews() {
        okButton = findViewById(R.id.btnOk);
        cleaningList = findViewById(R.id.lvCleaning);
        cuttingList = findViewById(R.id.lvCutting);
        cleaningAdapter = new CleaningAdapter(context, new ArrayList<>());
        GridLayoutManager grid = new GridLayoutManager(context, 1, 1, false);
        cleaningList.setLayoutManager(grid);
        cleaningList.setAdapter(cleaningAdapter);

        cuttingAdapter = new CuttingOptionAdapter(context, new ArrayList<>());
        GridLayoutManager grid2 = new GridLayoutManager(context, 1, 1, false);
        cuttingList.setLayoutManager(grid2);
        cuttingList.setAdapter(cuttingAdapter);
    }

    public String getCleaningIds() {
        return cleaningIds;
    }

    public String getCuttingIds() {
        return cuttingIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(13);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_clean_cut);
        bindViews();
        // This must follow bindViews, because it adds items to the adapters created there.
        restoreSelections();
        setupListeners();
    }

    public void setCleaningIds(String cleaningIds) {
        this.cleaningIds = cleaningIds;
    }

    public void setCuttingIds(String cuttingIds) {
        this.cuttingIds = cuttingIds;
    }

    public void setModel(CleanAndCutModel model) {
        this.model = model;
    }

    public void setListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionListener {
        void onSelected(String cleaningIds, String cuttingIds);
    }
}
