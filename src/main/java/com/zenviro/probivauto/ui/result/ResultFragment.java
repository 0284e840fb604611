/*
 * Shows the result of a vehicle lookup, with one card for each kind of data, and chooses its data
 * source from the launching Intent. A nonzero "id" extra loads a stored Result and its ownership
 * periods from the view model's database. A "searchInfo" query with "type" false first checks the
 * database and otherwise fetches, parses and stores a fresh Result. Any other case fills the lists
 * with fixed built-in entries. In search mode a separate chain of requests fills the accident,
 * inspection, ads, photo and OSAGO cards. Each of these shows its own progress bar, then fills or
 * hides its card and clears a flag that checkNothingFound reads. initialViews must run before any
 * of this, because every display method dereferences the view fields it assigns.
 */
package com.zenviro.probivauto.ui.result;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenviro.probivauto.R;
import com.zenviro.probivauto.data.data_model.OwnerShipPeriod;
import com.zenviro.probivauto.data.data_model.Result;
import com.zenviro.probivauto.model.Accident;
import com.zenviro.probivauto.model.Eaisto;
import com.zenviro.probivauto.model.Images;
import com.zenviro.probivauto.model.ListOffer;
import com.zenviro.probivauto.model.Offer;
import com.zenviro.probivauto.model.OsagoFinal;
import com.zenviro.probivauto.model.OsagoSecond;
import com.zenviro.probivauto.model.ResultDtp;
import com.zenviro.probivauto.model.ResultForEaisto;
import com.zenviro.probivauto.model.ResultTo;
import com.zenviro.probivauto.ui.adapters.AdsAdapter;
import com.zenviro.probivauto.ui.adapters.DtpAdapter;
import com.zenviro.probivauto.ui.adapters.PhotoAutoAdapter;
import com.zenviro.probivauto.ui.adapters.ResultTsAdapter;
import com.zenviro.probivauto.ui.dialogs.ToastDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every piece of work starts in onCreateView and continues in LiveData observers tied to the view
 * lifecycle, so no callback outlives the fragment's view.
 */
public class ResultFragment extends Fragment {

    /**
     * Obtained through ViewModelProvider(this), so it is scoped to this fragment and survives
     * configuration changes while the fragment does.
     */
    private ResultViewModel resultViewModel;

    /**
     * Each RecyclerView is paired with the adapter assigned to it once its data arrives; until
     * then the list has no adapter and shows nothing.
     */
    private RecyclerView recyclerView;
    private ResultTsAdapter adapter;
    private RecyclerView recyclerViewDtp;
    private DtpAdapter adapterDtp;
    private RecyclerView ads;
    private AdsAdapter adsAdapter;
    private RecyclerView photos;
    private PhotoAutoAdapter autoAdapter;

    private ProgressBar progressBar;

    /**
     * firstCard holds the make/model, query and year, and only inProgress changes it.
     * handleResponse hides secondCard (technical data), thirdCard (ownership periods) and
     * fourthCard (phone, STS, name) when their data is empty.
     */
    private CardView firstCard, secondCard, thirdCard, fourthCard;
    private CardView card_dtp;
    private CardView card_declare;
    private CardView card_photo;
    private CardView card_osago;
    private CardView card_to;

    private TextView markOrModel, vinOrGos, year;
    private TextView kuzov, kuzov_sc, color, volume, power, number, type_auto, pts;
    private TextView phone, fio, sts;
    private TextView num, gos_num, rama, date, date_end, doc_name;
    private TextView company, seria, num_of_police, strah_with_stopped, period_of_uses,
            uses_with_bugage, purpose_of_use, owner, policyholder, kbm, region_of_use,
            price_of_policyholder, info_about_driver, mark_and_model, gos_reg_znak, vin_of_osago,
            date_of_start, date_of_end, status, date_of_created, state_of_policyholder;
    /**
     * Each section has its own progress bar, so each can finish loading independently of the main
     * card spinner.
     */
    private ProgressBar progressBarDtp;
    private ProgressBar progressBarTo;
    private ProgressBar progressBarAds;
    private ProgressBar progressBarPhoto;
    private ProgressBar progressBar_osago;
    private LinearLayout container_osago;
    private LinearLayout container_to;
    private TextView phone_label, fio_label, sts_label, pts_label, type_auto_label, number_label,
            power_label, volume_label, color_label, kuzov_label;

    /**
     * All flags start true. Each one becomes false only when its section turns out to be empty.
     * They are read together in checkNothingFound.
     */
    private boolean flag_dtp = true, flag_osago = true, flag_to = true, flag_ads = true, flag_photo = true;

    /**
     * These four lists start empty and only setInitialData fills them; handleResponse replaces
     * ownerShipPeriods with the list from the Result it shows.
     */
    private List<OwnerShipPeriod> ownerShipPeriods = new ArrayList<>();
    private List<Accident> accidents = new ArrayList<>();
    private List<ListOffer> listOffers = new ArrayList<>();
    private List<String> images = new ArrayList<>();

    /**
     * One Gson instance serves every section parser; each call creates its own result object.
     */
    private final Gson gson = new Gson();

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view model must exist before initialViews and the branches below, since every branch
        // reads from it.
        resultViewModel = new ViewModelProvider(this).get(ResultViewModel.class);
        View root = inflater.inflate(R.layout.fragment_result, container, false);
        // Writes PAY = false into "PAY_PREF" on every view creation, whichever branch follows.
        getActivity().getSharedPreferences("PAY_PREF", Context.MODE_PRIVATE).edit().putBoolean("PAY", false).apply();

        // All view fields are assigned here, before any inProgress call or observer can touch
        // them.
        initialViews(root);

        // A true "type" skips the network search even when a query is present and falls through to
        // setInitialData.
        boolean type = getActivity().getIntent().getBooleanExtra("type", false);
        String searchInfo = getActivity().getIntent().getStringExtra("searchInfo");

        // 0 is the default when the extra is missing, so 0 selects the query path rather than a
        // stored record.
        long id = getActivity().getIntent().getLongExtra("id", 0);
        if (id == 0) {
            if (!type && searchInfo != null) {
                // All six spinners turn on before any request starts, so each section stays in its
                // loading state until its own callback turns it off.
                inProgress(true);
                inProgressDtp(true);
                inProgressTo(true);
                inProgressAds(true);
                inProgressPhoto(true);
                inProgressOsago(true);
                // The main result request runs independently of the section chain started below;
                // the two can finish in either order.
                searchInfos(searchInfo);
                // a 17-character query is treated as a VIN
                if (searchInfo.length() == 17) {
                    getDTPS(searchInfo);
                } else {
                    // Without a VIN the accident lookup never runs, so its card is hidden and its
                    // flag is cleared at once; checkNothingFound can then fire when the four
                    // remaining sections come back empty.
                    loadEaisto(searchInfo);
                    card_dtp.setVisibility(View.GONE);
                    flag_dtp = false;
                }
            } else {
                setInitialData();
            }
        } else {
            // In this path no section loader starts, so only the main cards are filled; the
            // section cards keep their layout state.
            resultViewModel.checkResultInDb(id).observe(getViewLifecycleOwner(), result -> {
                if (result != null) {
                    // The ownership periods are stored separately, keyed by the result id, so they
                    // are attached to the Result before rendering; handleResponse runs again on
                    // each emission of this inner LiveData.
                    resultViewModel.getOwnerShipPeriods(id).observe(getViewLifecycleOwner(), ownerShipPeriods -> {
                        result.ownerShipPeriod = ownerShipPeriods;
                        handleResponse(result);
                    });
                }
            });
        }

        // Every error message the view model posts is shown as a dialog for as long as the view
        // lives, whatever branch raised it.
        resultViewModel.getError()
                .observe(getViewLifecycleOwner(), message -> ToastDialog.getInstance(getContext(), "Очень жаль", message));

        return root;
    }

    /**
     * Looks up the query in the database first and only falls back to the network when no stored
     * Result exists. A fresh Result is shown before it is saved, and its ownership periods are
     * saved only after the insert returns the new row id.
     */
    private void searchInfos(String searchInfo){
        resultViewModel.checkResultInDb(searchInfo)
                .observe(getViewLifecycleOwner(), result -> {
                    if (result != null) {
                        // A stored Result carries only its id; its ownership periods come from a
                        // second query keyed by that id.
                        resultViewModel.getOwnerShipPeriods(result.id).observe(getViewLifecycleOwner(), ownerShipPeriods -> {
                            result.ownerShipPeriod = ownerShipPeriods;
                            handleResponse(result);
                        });
                    } else {
                        resultViewModel.searchInfo(searchInfo).observe(getViewLifecycleOwner(), json -> {
                            try {
                                // The answer is parsed once as a raw JSONObject only to read the
                                // "error" flag; the full parse happens below with
                                // Result.jsonToObject.
                                JSONObject jsonObject = new JSONObject(json);
                                // When the server reports an error, ERROR_TYPE 2 is stored for the
                                // previous screen and the fragment backs out without parsing
                                // further.
                                if (jsonObject.getBoolean("error")) {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.getSharedPreferences("ERROR", Context.MODE_PRIVATE).edit().putInt("ERROR_TYPE", 2).apply();
                                        activity.onBackPressed();
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Result res = Result.jsonToObject(json);
                            if (res != null) {
                                // requestString is not part of the server answer, so the query is
                                // copied in; handleResponse shows it and it is saved with the row.
                                res.requestString = searchInfo;
                                handleResponse(res);
                                // Saving happens after display, so the screen does not wait on the
                                // database.
                                resultViewModel.insertIntoDB(res).observe(getViewLifecycleOwner(), resultId -> {
                                    if (res.ownerShipPeriod != null) {
                                        for (OwnerShipPeriod ownerShipPeriod : res.ownerShipPeriod) {
                                            // Each period needs the new row id as its link to the
                                            // parent Result before it is inserted.
                                            ownerShipPeriod.result_id = resultId;
                                            resultViewModel.insertOwnerShipPeriod(ownerShipPeriod);
                                        }
                                    }
                                });
                            }
                            else {
                                // A body that Result.jsonToObject cannot turn into a Result stores
                                // ERROR_TYPE 1, which tells it apart from the server-reported
                                // error (type 2), and leaves the screen.
                                inProgress(false);
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.getSharedPreferences("ERROR", Context.MODE_PRIVATE).edit().putInt("ERROR_TYPE", 1).apply();
                                    activity.onBackPressed();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Starts the chain of lookups for a VIN query. The accident lookup must finish before
     * loadEaisto runs, because that call sits inside this observer. A null parsed result, or an
     * empty accident list, hides the accident card and clears flag_dtp; so does an answer that is
     * not JSON.
     */
    private void getDTPS(String searchInfo){
        resultViewModel.getDtp(searchInfo).observe(getViewLifecycleOwner(), result -> {
            // The spinner is turned off first, so the accident section leaves its loading state
            // whatever the answer turns out to be.
            inProgressDtp(false);
            ResultDtp resultDTP;
            try {
                // Gson throws JsonSyntaxException on malformed text; catching it turns such an
                // answer into the same empty case as a missing result.
                resultDTP = gson.fromJson(result, ResultDtp.class);
            } catch (JsonSyntaxException e) {
                resultDTP = null;
            }
            if (resultDTP == null || resultDTP.getDtpData().getAccident().size() == 0) {
                card_dtp.setVisibility(View.GONE);
                flag_dtp = false;
            } else {
                // Only a non-empty accident list gets an adapter; the card stays visible and shows
                // each accident.
                adapterDtp = new DtpAdapter(getContext(), resultDTP.getDtpData().getAccident());
                recyclerViewDtp.setAdapter(adapterDtp);
            }
            // Called on every emission of the accident LiveData, so a repeated emission starts the
            // rest of the chain again.
            loadEaisto(searchInfo);
        });
    }

    /**
     * Each loader registers its observer and then calls the next one straight away: inspection,
     * then ads, then photos, then OSAGO. All four requests are issued without waiting for one
     * another. Their responses can therefore arrive in any order. An answer that is not JSON
     * hides its section like an empty one.
     */
    private void loadEaisto(String searchInfo){
        resultViewModel.getTo(searchInfo).observe(getViewLifecycleOwner(),
                json -> {
                    try {
                        // The text is wrapped in a JSONObject only to check that it is valid JSON;
                        // toProcessing serializes it back to a string for Gson.
                        toProcessing(new JSONObject(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure the spinner is turned off, the card hidden and the
                        // flag cleared, as an empty answer would do; checkNothingFound then runs
                        // because this may be the last section to finish.
                        inProgressTo(false);
                        card_to.setVisibility(View.GONE);
                        flag_to = false;
                        checkNothingFound();
                    }
                });
        // Called right after registering the observer, not from inside it, so the ads request does
        // not wait for the inspection answer.
        getAds(searchInfo);
    }

    private void getAds(String searchInfo){
        // Same pattern as the inspection loader: valid JSON goes to adsProcessing, and anything
        // else hides the ads card and clears flag_ads.
        resultViewModel.getAds(searchInfo).observe(getViewLifecycleOwner(), json -> {
            try {
                adsProcessing(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
                inProgressAds(false);
                card_declare.setVisibility(View.GONE);
                flag_ads = false;
                checkNothingFound();
            }
        });
        // Photos are requested straight away, without waiting for the ads answer.
        getPhotos(searchInfo);
    }

    private void getPhotos(String searchInfo){
        // Valid JSON goes to photoProcessing; anything else hides the photo card, clears
        // flag_photo and checks whether every section is now empty.
        resultViewModel.getPhoto(searchInfo).observe(getViewLifecycleOwner(), json -> {
            try {
                photoProcessing(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
                inProgressPhoto(false);
                card_photo.setVisibility(View.GONE);
                flag_photo = false;
                checkNothingFound();
            }
        });
        // getOsago is the last call in the chain and starts no further request.
        getOsago(searchInfo);
    }

    private void getOsago(String searchInfo){
        // Valid JSON goes to osagoProcessing; a parse failure hides the OSAGO card and clears
        // flag_osago.
        resultViewModel.getOsago(searchInfo).observe(getViewLifecycleOwner(), json -> {
            try {
                osagoProcessing(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
                inProgressOsago(false);
                card_osago.setVisibility(View.GONE);
                flag_osago = false;
                checkNothingFound();
            }
        });
    }

    /**
     * Turns off the photo spinner, then either attaches an adapter over the image list or hides
     * the card when that list is empty.
     */
    private void photoProcessing(JSONObject jsonObject){
        inProgressPhoto(false);
        // The JSONObject is turned back into a string because Gson parses from text, not from
        // org.json objects.
        Images imageResult = gson.fromJson(jsonObject.toString(), Images.class);
        if (imageResult.getImageList().size() == 0) {
            card_photo.setVisibility(View.GONE);
            flag_photo = false;
        } else {
            // PhotoAutoAdapter also receives the activity, which the ads adapter receives too.
            autoAdapter = new PhotoAutoAdapter(getContext(), imageResult.getImageList(), getActivity());
            photos.setAdapter(autoAdapter);
        }
        checkNothingFound();
    }

    /**
     * A null or empty offer list both mean no ads, so the card is hidden and flag_ads cleared;
     * otherwise the offers are listed.
     */
    private void adsProcessing(JSONObject jsonObject){
        inProgressAds(false);
        Offer offer = gson.fromJson(jsonObject.toString(), Offer.class);
        if (offer.getResult().getListOffer() == null || offer.getResult().getListOffer().size() == 0) {
            card_declare.setVisibility(View.GONE);
            flag_ads = false;
        } else {
            adsAdapter = new AdsAdapter(getContext(), offer.getResult().getListOffer(), getActivity());
            ads.setAdapter(adsAdapter);
        }
        checkNothingFound();
    }

    /**
     * Only the first result and its first EAISTO record are shown. The card is hidden when there
     * is no result, or when the first result has a null or empty EAISTO list.
     */
    private void toProcessing(JSONObject jsonObject){
        inProgressTo(false);
        ResultTo resultTo = gson.fromJson(jsonObject.toString(), ResultTo.class);
        if (resultTo.getResult().size() == 0 || resultTo.getResult().get(0).getEaisto() == null || resultTo.getResult().get(0).getEaisto().size() == 0) {
            card_to.setVisibility(View.GONE);
            flag_to = false;
        } else {
            // Each text field falls back to the "не найдено" text when it is null or empty, so one
            // missing value never hides the whole card.
            if (resultTo.getResult().get(0).getEaisto().get(0).getNum() != null && !resultTo.getResult().get(0).getEaisto().get(0).getNum().isEmpty()) {
                num.setText(resultTo.getResult().get(0).getEaisto().get(0).getNum());
            } else {
                num.setText("не найдено");
            }
            if (resultTo.getResult().get(0).getEaisto().get(0).getGosnumber() != null && !resultTo.getResult().get(0).getEaisto().get(0).getGosnumber().isEmpty()) {
                gos_num.setText(resultTo.getResult().get(0).getEaisto().get(0).getGosnumber());
            } else {
                gos_num.setText("не найдено");
            }
            if (resultTo.getResult().get(0).getEaisto().get(0).getRama() != null && !resultTo.getResult().get(0).getEaisto().get(0).getRama().isEmpty()) {
                rama.setText(resultTo.getResult().get(0).getEaisto().get(0).getRama());
            } else {
                rama.setText("не найдено");
            }
            // A date of 0 counts as missing; any other value goes through intToDate, so 86400
            // would show as 1970-01-02 in UTC.
            if (resultTo.getResult().get(0).getEaisto().get(0).getDate() != 0) {
                date.setText(intToDate(resultTo.getResult().get(0).getEaisto().get(0).getDate()));
            } else {
                date.setText("не найдено");
            }
            if (resultTo.getResult().get(0).getEaisto().get(0).getDateexpire() != 0) {
                date_end.setText(intToDate(resultTo.getResult().get(0).getEaisto().get(0).getDateexpire()));
            } else {
                date_end.setText("не найдено");
            }
            if (resultTo.getResult().get(0).getEaisto().get(0).getKuzov() != null && !resultTo.getResult().get(0).getEaisto().get(0).getKuzov().isEmpty()) {
                kuzov_sc.setText(resultTo.getResult().get(0).getEaisto().get(0).getKuzov());
            } else {
                kuzov_sc.setText("не найдено");
            }
            if (resultTo.getResult().get(0).getEaisto().get(0).getDocname() != null && !resultTo.getResult().get(0).getEaisto().get(0).getDocname().isEmpty()) {
                doc_name.setText(resultTo.getResult().get(0).getEaisto().get(0).getDocname());
            } else {
                doc_name.setText("не найдено");
            }
        }
        // Runs after either branch, so the dialog can appear when this answer is the last one and
        // every section is empty.
        checkNothingFound();
    }

    /**
     * OSAGO is the last request in the chain. A null or empty result hides the card and clears
     * flag_osago.
     */
    private void osagoProcessing(JSONObject jsonObject){
        inProgressOsago(false);
        // getResult is checked for null before isEmpty, so a missing key and an empty value both
        // hide the card.
        OsagoSecond osagoSecond = gson.fromJson(jsonObject.toString(), OsagoSecond.class);
        if (osagoSecond.getResult() == null || osagoSecond.getResult().isEmpty()) {
            card_osago.setVisibility(View.GONE);
            flag_osago = false;
        } else {
            // OsagoFinal is built from the raw result and supplies each policy field through its
            // own getter.
            OsagoFinal osago = new OsagoFinal(osagoSecond.getResult());
            // Every OSAGO field follows the same rule: a null or empty value shows the "не
            // найдено" text rather than hiding the row.
            if (osago.getCompany() != null && !osago.getCompany().isEmpty()) {
                company.setText(osago.getCompany());
            } else {
                company.setText("не найдено");
            }
            if (osago.getSeriesOfPolice() != null && !osago.getSeriesOfPolice().isEmpty()) {
                seria.setText(osago.getSeriesOfPolice());
            } else {
                seria.setText("не найдено");
            }
            if (osago.getNumberOfPolice() != null && !osago.getNumberOfPolice().isEmpty()) {
                num_of_police.setText(osago.getNumberOfPolice());
            } else {
                num_of_police.setText("не найдено");
            }
            if (osago.getStrahWithRestric() != null && !osago.getStrahWithRestric().isEmpty()) {
                strah_with_stopped.setText(osago.getStrahWithRestric());
            } else {
                strah_with_stopped.setText("не найдено");
            }
            if (osago.getPeriodOfUse() != null && !osago.getPeriodOfUse().isEmpty()) {
                period_of_uses.setText(osago.getPeriodOfUse());
            } else {
                period_of_uses.setText("не найдено");
            }
            if (osago.getUseWithPricep() != null && !osago.getUseWithPricep().isEmpty()) {
                uses_with_bugage.setText(osago.getUseWithPricep());
            } else {
                uses_with_bugage.setText("не найдено");
            }
            if (osago.getCelOfUse() != null && !osago.getCelOfUse().isEmpty()) {
                purpose_of_use.setText(osago.getCelOfUse());
            } else {
                purpose_of_use.setText("не найдено");
            }
            if (osago.getOwner() != null && !osago.getOwner().isEmpty()) {
                owner.setText(osago.getOwner());
            } else {
                owner.setText("не найдено");
            }
            if (osago.getPolicyholder() != null && !osago.getPolicyholder().isEmpty()) {
                policyholder.setText(osago.getPolicyholder());
            } else {
                policyholder.setText("не найдено");
            }
            if (osago.getKbm() != null && !osago.getKbm().isEmpty()) {
                kbm.setText(osago.getKbm());
            } else {
                kbm.setText("не найдено");
            }
            if (osago.getRegionOfUse() != null && !osago.getRegionOfUse().isEmpty()) {
                region_of_use.setText(osago.getRegionOfUse());
            } else {
                region_of_use.setText("не найдено");
            }
            if (osago.getPriceOfPolice() != null && !osago.getPriceOfPolice().isEmpty()) {
                price_of_policyholder.setText(osago.getPriceOfPolice());
            } else {
                price_of_policyholder.setText("не найдено");
            }
            if (osago.getInfoAboutDriver() != null && !osago.getInfoAboutDriver().isEmpty()) {
                info_about_driver.setText(osago.getInfoAboutDriver());
            } else {
                info_about_driver.setText("не найдено");
            }
            if (osago.getMarkAndModel() != null && !osago.getMarkAndModel().isEmpty()) {
                mark_and_model.setText(osago.getMarkAndModel());
            } else {
                mark_and_model.setText("не найдено");
            }
            if (osago.getGosRegZnak() != null && !osago.getGosRegZnak().isEmpty()) {
                gos_reg_znak.setText(osago.getGosRegZnak());
            } else {
                gos_reg_znak.setText("не найдено");
            }
            if (osago.getVin() != null && !osago.getVin().isEmpty()) {
                vin_of_osago.setText(osago.getVin());
            } else {
                vin_of_osago.setText("не найдено");
            }
            if (osago.getDateOfStart() != null && !osago.getDateOfStart().isEmpty()) {
                date_of_start.setText(osago.getDateOfStart());
            } else {
                date_of_start.setText("не найдено");
            }
            if (osago.getDateOfEnd() != null && !osago.getDateOfEnd().isEmpty()) {
                date_of_end.setText(osago.getDateOfEnd());
            } else {
                date_of_end.setText("не найдено");
            }
            if (osago.getStatus() != null && !osago.getStatus().isEmpty()) {
                status.setText(osago.getStatus());
            } else {
                status.setText("не найдено");
            }
            if (osago.getDateOfCreate() != null && !osago.getDateOfCreate().isEmpty()) {
                date_of_created.setText(osago.getDateOfCreate());
            } else {
                date_of_created.setText("не найдено");
            }
            if (osago.getStateOfPolice() != null && !osago.getStateOfPolice().isEmpty()) {
                state_of_policyholder.setText(osago.getStateOfPolice());
            } else {
                state_of_policyholder.setText("не найдено");
            }
        }
        // Runs after both branches, like the other section handlers, so the last answer to arrive
        // decides whether the dialog shows.
        checkNothingFound();

    }

    /**
     * Shows the combined "nothing found" dialog once every section has been hidden, so it runs at
     * the end of each section's callback, whichever answer arrives last.
     */
    private void checkNothingFound() {
        // All five flags must be false. For example, with a non-VIN query flag_dtp is already
        // false, so the dialog appears once inspection, ads, photos and OSAGO have each come back
        // empty.
        if (!flag_photo && !flag_osago && !flag_dtp && !flag_to && !flag_ads)
            ToastDialog.getInstance(getContext(), "Извините!", "Мы ничего не смогли найти");
    }

    /**
     * Fills the four main cards from one Result and may run more than once for the same screen,
     * once per database emission. Each missing field hides its value and its label, and a card
     * whose fields are all missing is hidden as a whole.
     */
    private void handleResponse(Result result) {
        // This must come first: inProgress(false) makes all four cards visible, so any hiding done
        // before it would be undone.
        inProgress(false);
        ownerShipPeriods = result.ownerShipPeriod;
        if (ownerShipPeriods == null || ownerShipPeriods.size() == 0) {
            thirdCard.setVisibility(View.GONE);
        } else {
            adapter = new ResultTsAdapter(getContext(), ownerShipPeriods);
            recyclerView.setAdapter(adapter);
        }

        // When requestString is empty the view keeps whatever text the layout gave it, because no
        // fallback is set here.
        if (result.requestString != null && !result.requestString.isEmpty()) {
            vinOrGos.setText(result.requestString);
        }
        // Make/model and year show "?" when missing instead of being hidden, so the first card
        // always has content.
        if (result.markaModel != null && !result.markaModel.isEmpty()) {
            markOrModel.setText(result.markaModel);
        } else {
            markOrModel.setText("?");
        }
        if (result.year != null && !result.year.isEmpty()) {
            year.setText(result.year);
        } else {
            year.setText("?");
        }
        // The second card is hidden only when all seven technical fields are empty; the checks
        // below still hide each empty row on its own.
        if (
                (result.bodyNumber == null || result.bodyNumber.isEmpty()) &&
                        (result.color == null || result.color.isEmpty()) &&
                        (result.engineVolume == null || result.engineVolume.isEmpty()) &&
                        (result.enginePower == null || result.enginePower.isEmpty()) &&
                        (result.engineNumber == null || result.engineNumber.isEmpty()) &&
                        (result.pts == null || result.pts.isEmpty()) &&
                        (result.type == null || result.type.isEmpty())
        )
            secondCard.setVisibility(View.GONE);
        if (result.bodyNumber != null && !result.bodyNumber.isEmpty()) {
            kuzov.setText(result.bodyNumber);
        } else {
            kuzov.setVisibility(View.GONE);
            kuzov_label.setVisibility(View.GONE);
        }
        if (result.color != null && !result.color.isEmpty()) {
            color.setText(result.color);
        } else {
            color.setVisibility(View.GONE);
            color_label.setVisibility(View.GONE);
        }
        if (result.engineVolume != null && !result.engineVolume.isEmpty()) {
            volume.setText(result.engineVolume);
        } else {
            volume.setVisibility(View.GONE);
            volume_label.setVisibility(View.GONE);
        }
        if (result.enginePower != null && !result.enginePower.isEmpty()) {
            power.setText(result.enginePower);
        } else {
            power.setVisibility(View.GONE);
            power_label.setVisibility(View.GONE);
        }
        if (result.engineNumber != null && !result.engineNumber.isEmpty()) {
            number.setText(result.engineNumber);
        } else {
            number.setVisibility(View.GONE);
            number_label.setVisibility(View.GONE);
        }
        if (result.pts != null && !result.pts.isEmpty()) {
            pts.setText(result.pts);
        } else {
            pts.setVisibility(View.GONE);
            pts_label.setVisibility(View.GONE);
        }
        if (result.type != null && !result.type.isEmpty()) {
            type_auto.setText(result.type);
        } else {
            type_auto.setVisibility(View.GONE);
            type_auto_label.setVisibility(View.GONE);
        }
        // The fourth card is hidden only when phone, STS, family and name are all empty.
        if (
                (result.phone == null || result.phone.isEmpty()) &&
                        (result.sts == null || result.sts.isEmpty()) &&
                        (result.family == null || result.family.isEmpty()) &&
                        (result.name == null || result.name.isEmpty())
        ) {
            fourthCard.setVisibility(View.GONE);
        }
        if (result.phone != null && !result.phone.isEmpty()) {
            phone.setText(result.phone);
        } else {
            phone.setVisibility(View.GONE);
            phone_label.setVisibility(View.GONE);
        }
        if (result.sts != null && !result.sts.isEmpty()) {
            sts.setText(result.sts);
        } else {
            sts.setVisibility(View.GONE);
            sts_label.setVisibility(View.GONE);
        }
        // The name row joins family and name with a space when both exist, for example "A" and "B"
        // give "A B". Either part alone is shown by itself, and the row and its label are hidden
        // only when both are empty.
        if ((result.family == null || result.family.isEmpty()) &&
                (result.name == null || result.name.isEmpty())) {
            fio.setVisibility(View.GONE);
            fio_label.setVisibility(View.GONE);
        } else {
            if ((result.family != null && !result.family.isEmpty()) &&
                    (result.name != null && !result.name.isEmpty())) {
                fio.setText(result.family + " " + result.name);
            } else if (result.family != null && !result.family.isEmpty()) {
                fio.setText(result.family);
            } else {
                fio.setText(result.name);
            }
        }
    }

    /**
     * Fills the four lists with entries fixed in the code and shows them in the ownership,
     * accident, ads and photo lists. No request is made and no card or flag is changed here.
     */
    private void setInitialData() {
        // These two periods are identical, so the ownership list shows the same row twice.
        ownerShipPeriods.add(new OwnerShipPeriod("31.12.1998", "31.12.2000", "Физическое лицо"));
        ownerShipPeriods.add(new OwnerShipPeriod("31.12.1998", "31.12.2000", "Физическое лицо"));

        accidents.add(new Accident("Наезд на препятствие", "07.11.2016 00:50",
                "Московская область", "KIA", "Sportage", "https://data.av100.ru/img.ashx?mode=sr&id=401"));

        images.add("https://data.av100.ru/img.ashx?mode=sr&id=401");
        images.add("https://data.av100.ru/img.ashx?mode=sr&id=401");
        images.add("https://data.av100.ru/img.ashx?mode=sr&id=401");

        listOffers.add(new ListOffer("Mercedes-Benz E-класс 2.0 AT, 36 000 км", 858483424, 2016,
                "https://www.avito.ru/pestovo/avtomobili/mercedes-benz_e-klass_2016_1468463119",
                "MERCEDES", "E-класс", "04.09.2018 16:17:37", 2, "2,0, задний, бензин",
                "Седан", 2500000, 1, 25, "Пестово", "Отличное состояние.Комплектация Sport +.Цвет белый перламутр",
                0, 3, 1, 0, 0, 36000, 1, -1, "https://78.img.avito.st/1280x960/4721228878.jpg", 0,
                "WDD21304*1A****96"));

        // Adapters are built before being attached, and each list gets its own adapter over the
        // matching list field.
        adapterDtp = new DtpAdapter(getContext(), accidents);
        adsAdapter = new AdsAdapter(getContext(), listOffers, getActivity());
        autoAdapter = new PhotoAutoAdapter(getContext(), images, getActivity());
        adapter = new ResultTsAdapter(getContext(), ownerShipPeriods);
        recyclerView.setAdapter(adapter);
        recyclerViewDtp.setAdapter(adapterDtp);
        ads.setAdapter(adsAdapter);
        photos.setAdapter(autoAdapter);
    }

    /**
     * Looks up every view once and caches it in a field, then gives each list its layout manager.
     * Must run before inProgress or any handler, all of which use these fields without null
     * checks.
     */
    private void initialViews(View root) {
        progressBar = root.findViewById(R.id.progressBar);

        firstCard = root.findViewById(R.id.firstCard);
        secondCard = root.findViewById(R.id.secondCard);
        thirdCard = root.findViewById(R.id.thirdCard);
        fourthCard = root.findViewById(R.id.fourthCard);

        markOrModel = root.findViewById(R.id.mark_or_model);
        vinOrGos = root.findViewById(R.id.vin_or_gos);
        year = root.findViewById(R.id.year);
        kuzov = root.findViewById(R.id.kuzov);
        kuzov_sc = root.findViewById(R.id.kuzov_sc);
        color = root.findViewById(R.id.color);
        volume = root.findViewById(R.id.volume);
        power = root.findViewById(R.id.power);
        number = root.findViewById(R.id.number);
        type_auto = root.findViewById(R.id.type_auto);
        pts = root.findViewById(R.id.pts);
        phone = root.findViewById(R.id.phone);
        fio = root.findViewById(R.id.fio);
        sts = root.findViewById(R.id.sts);

        kuzov_label = root.findViewById(R.id.kuzov_label);
        color_label = root.findViewById(R.id.color_label);
        volume_label = root.findViewById(R.id.volume_label);
        power_label = root.findViewById(R.id.power_label);
        number_label = root.findViewById(R.id.number_label);
        type_auto_label = root.findViewById(R.id.type_auto_label);
        pts_label = root.findViewById(R.id.pts_label);
        phone_label = root.findViewById(R.id.phone_label);
        fio_label = root.findViewById(R.id.fio_label);
        sts_label = root.findViewById(R.id.sts_label);

        // The first ownership list manager is replaced at the end of this method by
        // linearLayoutForOthers.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView = root.findViewById(R.id.result_ts);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerViewDtp = root.findViewById(R.id.dtps);
        progressBarDtp = root.findViewById(R.id.progressBar_dtp);
        card_dtp = root.findViewById(R.id.card_dtp);

        num = root.findViewById(R.id.num);
        gos_num = root.findViewById(R.id.gos_num);
        rama = root.findViewById(R.id.rama);
        date = root.findViewById(R.id.date_to);
        date_end = root.findViewById(R.id.date_end);
        doc_name = root.findViewById(R.id.doc_name);
        progressBarTo = root.findViewById(R.id.progressBar_to);
        container_to = root.findViewById(R.id.container_to);

        progressBarAds = root.findViewById(R.id.progressBar_ads);

        ads = root.findViewById(R.id.declare_list);
        card_declare = root.findViewById(R.id.card_declare);

        progressBarPhoto = root.findViewById(R.id.progressBar_photo);
        photos = root.findViewById(R.id.photos);
        card_photo = root.findViewById(R.id.card_photo);

        company = root.findViewById(R.id.company);
        seria = root.findViewById(R.id.seria);
        num_of_police = root.findViewById(R.id.num_of_police);
        strah_with_stopped = root.findViewById(R.id.strah_with_stopped);
        period_of_uses = root.findViewById(R.id.period_of_uses);
        uses_with_bugage = root.findViewById(R.id.uses_with_bugage);
        purpose_of_use = root.findViewById(R.id.purpose_of_use);
        owner = root.findViewById(R.id.owner);
        policyholder = root.findViewById(R.id.policyholder);
        kbm = root.findViewById(R.id.kbm);
        region_of_use = root.findViewById(R.id.region_of_use);
        price_of_policyholder = root.findViewById(R.id.price_of_policyholder);
        info_about_driver = root.findViewById(R.id.info_about_driver);
        mark_and_model = root.findViewById(R.id.mark_and_model);
        gos_reg_znak = root.findViewById(R.id.gos_reg_znak);
        vin_of_osago = root.findViewById(R.id.vin_of_osago);
        date_of_start = root.findViewById(R.id.date_of_start);
        date_of_end = root.findViewById(R.id.date_of_end);
        status = root.findViewById(R.id.status);
        date_of_created = root.findViewById(R.id.date_of_created);
        state_of_policyholder = root.findViewById(R.id.state_of_policyholder);

        card_osago = root.findViewById(R.id.card_osago);
        card_to = root.findViewById(R.id.card_to);

        progressBar_osago = root.findViewById(R.id.progressBar_osago);
        container_osago = root.findViewById(R.id.container_osago);

        // Each RecyclerView needs its own LayoutManager instance, because RecyclerView rejects a
        // manager that is already attached to another list.
        LinearLayoutManager linearLayoutForOthers = new LinearLayoutManager(getContext());
        LinearLayoutManager linearLayoutForDtp = new LinearLayoutManager(getContext());
        LinearLayoutManager linearLayoutForDeclare = new LinearLayoutManager(getContext());
        // The photos are laid out in a grid of three columns; the other lists scroll vertically
        // one item per row.
        GridLayoutManager gridLayoutManagerForPhoto = new GridLayoutManager(getContext(), 3);

        recyclerView.setLayoutManager(linearLayoutForOthers);
        ads.setLayoutManager(linearLayoutForDeclare);
        recyclerViewDtp.setLayoutManager(linearLayoutForDtp);
        photos.setLayoutManager(gridLayoutManagerForPhoto);
    }

    /**
     * Toggles the main spinner against the four main cards: true shows only the spinner, and false
     * shows every card, which handleResponse then hides selectively.
     */
    private void inProgress(boolean load) {
        progressBar.setVisibility(load ? View.VISIBLE : View.GONE);
        firstCard.setVisibility(load ? View.GONE : View.VISIBLE);
        secondCard.setVisibility(load ? View.GONE : View.VISIBLE);
        thirdCard.setVisibility(load ? View.GONE : View.VISIBLE);
        fourthCard.setVisibility(load ? View.GONE : View.VISIBLE);
    }

    /**
     * Each section toggle swaps its spinner with its content, so exactly one of the two is visible
     * after any call.
     */
    private void inProgressDtp(boolean load) {
        recyclerViewDtp.setVisibility(load ? View.GONE : View.VISIBLE);
        progressBarDtp.setVisibility(load ? View.VISIBLE : View.GONE);
    }

    /**
     * The inspection section hides its text container rather than a list while loading.
     */
    private void inProgressTo(boolean load) {
        progressBarTo.setVisibility(load ? View.VISIBLE : View.GONE);
        container_to.setVisibility(load ? View.GONE : View.VISIBLE);
    }

    private void inProgressAds(boolean load) {
        progressBarAds.setVisibility(load ? View.VISIBLE : View.GONE);
        ads.setVisibility(load ? View.GONE : View.VISIBLE);
    }

    private void inProgressPhoto(boolean load) {
        photos.setVisibility(load ? View.GONE : View.VISIBLE);
        progressBarPhoto.setVisibility(load ? View.VISIBLE : View.GONE);
    }

    /**
     * The OSAGO section, like inspection, toggles a LinearLayout of text fields rather than a
     * RecyclerView.
     */
    private void inProgressOsago(boolean load) {
        container_osago.setVisibility(load ? View.GONE : View.VISIBLE);
        progressBar_osago.setVisibility(load ? View.VISIBLE : View.GONE);
    }

    /**
     * The int holds whole seconds since the epoch; it is turned into milliseconds for Date and
     * printed as yyyy-MM-dd in the default time zone. For example, 86400 gives 1970-01-02 in UTC.
     */
    private String intToDate(int intTime) {
        // The 1000L literal makes the multiplication use long arithmetic; int arithmetic would
        // overflow for any value above about 2.1 million seconds.
        Date date = new Date(intTime * 1000L);
        // A new formatter is built on each call; SimpleDateFormat instances are not thread-safe,
        // so a per-call instance is never shared.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }
}
