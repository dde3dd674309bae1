/*
 * Wraps the Google Play Billing client for one-time (INAPP) products and reports every outcome
 * through the PurchaseCallback. initBilling builds the client and connects; a successful
 * connection fetches details for productIds into skuDetailsMap and productsJson, and reruns
 * queryPurchases if one was waiting. purchaseProduct launches a purchase flow from cached or
 * freshly queried details, and completed purchases go to handlePurchase, which consumes or
 * acknowledges them depending on ownedSkus. Call setProductIds and setOwnedSkus before initBilling
 * so the first query uses them; most operations do nothing while billingClient is null, before
 * initBilling or after destroy.
 */
package app.core;

import Q.a_2;
import Q.b_2;
import Q.h_2;
import Q.j_2;
import Q.k_2;
import Q.n_2;
import Q.o_2;
import Q.p_2;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.PurchaseCallback;
import logging.Logger;

/**
 * initBilling passes this instance to the client builder, and the a(BillingResult, List) override
 * below is where purchase results arrive.
 */
public class BillingManager implements o_2 {

    private Activity activity = null;
    private BillingClient billingClient = null;
    /**
     * Ids sent by queryProducts; replaced by setProductIds and extended by setOwnedSkus.
     */
    private List productIds = new ArrayList();
    /**
     * Gets one JSON object per fetched detail; once it is non-empty, loadProducts returns it
     * without querying again.
     */
    private JSONArray productsJson = new JSONArray();
    /**
     * Keyed by each detail's d() value, the value purchaseProduct compares with the requested id,
     * so a hit skips a network query.
     */
    private Map skuDetailsMap = new HashMap<>();
    /**
     * Skus listed here make handlePurchase acknowledge rather than consume.
     */
    private List ownedSkus = new ArrayList();
    /**
     * Used without null checks, so it must be non-null before any billing callback fires.
     */
    private PurchaseCallback listener;

    /**
     * Set by queryPurchases so that a connection it had to start reruns it; cleared when a
     * purchases query completes.
     */
    boolean restoring = false;

    /**
     * Only stores the arguments; no client exists until initBilling.
     */
    public BillingManager(Activity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.listener = callback;
    }

    /**
     * When the client's d() check is false, this only starts a connection; the connection callback
     * calls back here if skuDetailsMap is still empty.
     */
    private void queryProducts(){
        if(billingClient == null){
            return;
        }
        if(!billingClient.d()){
            connectBilling();
            return;
        }

        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.c();
        skuDetailsParamsBuilder.b(productIds).c(BillingClient.SkuType.INAPP);
        billingClient.h(skuDetailsParamsBuilder.a(), new p_2() {
            @Override
            public void a(BillingResult billingResult, List skuDetailsList) {
                // Failures are only logged, and success does not notify the listener either; a
                // later loadProducts call hands over the filled array.
                int responseCode = billingResult.b();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    Logger.warn("BillingManager","queryPrice billingResult failed, code = " + responseCode);
                    return;
                }
                if(skuDetailsList == null) {
                    Logger.warn("BillingManager","queryPrice skuDetailsList is null");
                    return;
                }

                try {
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        SkuDetails product = (SkuDetails)skuDetailsList.get(i);

                        JSONObject lineItem = new JSONObject();
                        lineItem.put("id", product.d());
                        lineItem.put("price", product.a());
                        lineItem.put("amount", product.b());
                        lineItem.put("code", product.c());
                        lineItem.put("type", product.e());

                        // A repeated id overwrites its map entry but adds another item to
                        // productsJson.
                        skuDetailsMap.put(product.d(), product);
                        productsJson.put(lineItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.debug("BillingManager","queryPrice billingResult success, products = " + productsJson.toString());
            }
        });
    }

    /**
     * Acts only on purchases in PURCHASED state whose g() is false and that list at least one sku;
     * anything else returns without a callback.
     */
    private void handlePurchase(final Purchase purchase) {
        if (billingClient == null){
            return;
        }

        if (purchase == null) {
            return;
        }

        if (purchase.c() != Purchase.PurchaseState.PURCHASED){
            return;
        }

        if (purchase.g()){
            return;
        }

        ArrayList skus = purchase.f();
        if (skus.size() <= 0) {
            return;
        }

        // One sku missing from ownedSkus is enough to consume the whole purchase. Example: skus
        // ["a","b"] with ownedSkus ["a"]: "b" is not owned, so the purchase is consumed and
        // reported as "a_b".
        boolean comsumabled = false;
        String skusText = "";
        for(int i = 0; i < skus.size(); i++)
        {
            String sku = (String) skus.get(i);
            skusText += sku;
            if (i < skus.size() - 1)
                skusText += "_";

            if (!isOwned(sku))
                comsumabled = true;
        }

        // Final copy so the anonymous callbacks below can capture the joined sku string.
        final String skus_ = skusText;
        if (comsumabled)
        {
            // Consume parameters are built from purchase.d(); the listener gets true only for an
            // OK response code.
            j_2 comsume = j_2.b().b(purchase.d()).a();
            billingClient.b(comsume, new k_2() {
                @Override
                public void a(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                        Logger.debug("BillingManager", "comsumePurchase INAPP purchase success:" + skus_);

                        listener.onPurchaseProcessed(true, purchase.a(), skus_);

                    }
                    else {
                        Logger.warn("BillingManager", "comsumePurchase INAPP failed,code=" + billingResult.b() + ",\n errorMsg=" + billingResult.a());
                        listener.onPurchaseProcessed(false, purchase.a(), skus_);
                    }
                }
            });
        }
        else
        {
            // Reached only when every sku is in ownedSkus; the listener is told the outcome the
            // same way as for consuming.
            a_2 acknowledgePurchaseParams = a_2.b().b(purchase.d()).a();
            billingClient.a(acknowledgePurchaseParams, new b_2() {
                @Override
                public void a(BillingResult billingResult) {
                    if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                        Logger.debug("BillingManager", "acknowledgePurchase INAPP purchase success:" + skus_);
                        listener.onPurchaseProcessed(true, purchase.a(), skus_);
                    }
                    else {
                        Logger.warn("BillingManager", "acknowledgePurchase INAPP failed,code=" + billingResult.b() + ",\n errorMsg=" + billingResult.a());
                        listener.onPurchaseProcessed(false, purchase.a(), skus_);
                    }
                }
            });

        }
    }

    /**
     * Expects billingClient to be non-null; the listener only learns whether the flow started, and
     * the purchase result arrives later through a(BillingResult, List).
     */
    private void launchBillingFlow(SkuDetails skuDetails)
    {
        if(skuDetails == null){
            Logger.warn("BillingManager","requestBuy launchBillingFlow response failed: skuDetails is null");
            return;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.a().b(skuDetails).a();
        BillingResult billingResult = billingClient.e(activity, billingFlowParams);
        if(billingResult.b() == BillingClient.BillingResponseCode.OK){
            Logger.debug("BillingManager","requestBuy launchBillingFlow response success: " + skuDetails.d());
            listener.onBillingFlowLaunched(true, skuDetails.d());
        }else{
            Logger.warn("BillingManager","requestBuy launchBillingFlow response failed: " + skuDetails.d() + ", code: " + billingResult.b());
            listener.onBillingFlowLaunched(false, skuDetails.d());
        }
    }

    /**
     * Exact, case-sensitive comparison by linear scan; an empty list returns false for any sku.
     */
    private boolean isOwned(String sku)
    {
        int size = ownedSkus.size();
        if (size <= 0)
            return false;
        for(int i = 0; i < size; i++)
        {
            if (((String)ownedSkus.get(i)).equals(sku))
                return true;
        }
        return false;
    }

    /**
     * Every non-OK response code ends in onPurchaseError with that code; the separate cases differ
     * only in their log text.
     */
    @Override
    public void a(BillingResult billingResult, List purchases) {
        if (billingResult == null) {
            Logger.debug("BillingManager","onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();

        Logger.debug("BillingManager",String.format("onPurchasesUpdated: %s %s",responseCode, debugMessage));

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // An OK result with no purchase list is still reported as an error, carrying the
                // OK code.
                if (purchases == null) {
                    Logger.debug("BillingManager","onPurchasesUpdated: null purchase list");
                    listener.onPurchaseError(responseCode);
                    return;
                }
                for (Object object : purchases) {
                    Purchase purchase = (Purchase) object;

                    ArrayList skus = purchase.f();
                    int size = skus.size();
                    if (size <= 0) {
                        return;
                    }
                    for(int i = 0; i < size; i++){
                        String sku = (String) skus.get(i);
                        // PURCHASED purchases are reported per sku and then processed; PENDING
                        // ones are only reported, and other states are ignored.
                        if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                            Logger.debug("BillingManager","Purchase success: " + sku);
                            listener.onPurchaseSuccess(purchase.a(), sku);

                            handlePurchase(purchase);
                        } else if (purchase.c() == Purchase.PurchaseState.PENDING) {
                            Logger.debug("BillingManager","Purchase pending,need to check: " + sku + ", state :" + purchase.c()
                                    + ", originalJson::" + purchase.b());
                            listener.onPurchasePending(purchase.a(), sku);
                        }
                    }

                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger.debug("BillingManager","onPurchasesUpdated: User canceled the purchase");
                listener.onPurchaseError(responseCode);
                break;
            case BillingClient.BillingResponseCode.ERROR:
                Logger.debug("BillingManager","onPurchasesUpdated: ERROR ");
                listener.onPurchaseError(responseCode);
                break;
            default:
                Logger.debug("BillingManager","onPurchasesUpdated: default " + responseCode);
                listener.onPurchaseError(responseCode);
                break;
        }

    }

    /**
     * If the connection is not up, this starts one and returns without buying, so the caller must
     * call again later.
     */
    public void purchaseProduct(final String productId) {
        if(billingClient == null){
            return;
        }

        if(!billingClient.d()){
            connectBilling();
            return;
        }

        try {
            SkuDetails skuDetails = (SkuDetails)skuDetailsMap.get(productId);
            if(skuDetails != null){
                launchBillingFlow(skuDetails);
            }else{
                // Cache miss: query details for this single id.
                List<String> skuList = new ArrayList<String> ();
                skuList.add(productId);
                SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.c();
                skuDetailsParamsBuilder.b(skuList).c(BillingClient.SkuType.INAPP);
                billingClient.h(skuDetailsParamsBuilder.a(), new p_2() {
                    @Override
                    public void a(BillingResult billingResult, List skuDetailsList) {
                        int responseCode = billingResult.b();
                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                            Logger.warn("BillingManager","queryPrice billingResult failed, code = " + responseCode);
                            return;
                        }
                        if(skuDetailsList == null) {
                            Logger.warn("BillingManager","queryPrice skuDetailsList is null");
                            return;
                        }

                        // Launches the flow for the first returned detail whose d() matches the
                        // id; the break stops a second launch.
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            SkuDetails product = (SkuDetails) skuDetailsList.get(i);
                            if(product != null && product.d().equals(productId)){
                                launchBillingFlow(product);
                                break;
                            }
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the list itself, so a later setOwnedSkus call appends to the caller's list.
     */
    public void setProductIds(List productIds) {
        this.productIds = productIds;
    }

    /**
     * Does nothing without a client or when d() already reports true.
     */
    public void connectBilling() {
        if(billingClient == null){
            return;
        }
        if(!billingClient.d()) {
            billingClient.i(new h_2() {
                @Override
                public void a(BillingResult in_result) {
                    if (in_result != null && in_result.b() == BillingClient.BillingResponseCode.OK) {
                        Logger.debug("BillingManager", "connect gp service success");
                        // Finishes a queryPurchases call that was waiting for this connection.
                        if (restoring)
                            queryPurchases();

                        // Products are fetched only while no details are cached, so a reconnect
                        // does not query them again.
                        if (skuDetailsMap.size() <= 0)
                            queryProducts();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }

    public void setOwnedSkus(List ownedSkus) {
        this.ownedSkus = ownedSkus;
        // The owned ids are also added to productIds so their details get queried as well.
        this.productIds.addAll(this.ownedSkus);
    }

    public void destroy() {
        Logger.debug("BillingManager","Destroying the manager.");

        // c() is called only when d() is true; the client reference is cleared either way.
        if (billingClient != null && billingClient.d()) {
            billingClient.c();
        }
        // After this every null-guarded method does nothing until initBilling builds a new client.
        billingClient = null;
    }

    public void initBilling()
    {
        // Passing this to the builder's d() is what connects the a(BillingResult, List) override
        // to the new client.
        billingClient = BillingClient.f(activity).d(this).b().a();

        connectBilling();
    }

    public boolean isReady() {
        if (billingClient == null) {
            return false;
        }
        // False before initBilling and after destroy; otherwise the client's d() value.
        return billingClient.d();
    }

    public void loadProducts() {
        if (billingClient == null) {
            return;
        }

        // Cached details reach the listener immediately; otherwise a query starts, which notifies
        // no one, so the caller asks again once it completes.
        if(this.productsJson != null && this.productsJson.length() > 0){
            listener.onProductsLoaded(productsJson);
        }else{
            queryProducts();
        }
    }

    public void queryPurchases() {
        if(billingClient == null){
            return;
        }

        // Set before the connection check so the connect callback can rerun this method.
        restoring = true;

        if(!billingClient.d()){
            connectBilling();
            return;
        }

        billingClient.g(BillingClient.SkuType.INAPP, new n_2() {
            @Override
            public void a(BillingResult billingResult, List list) {
                // A failed, null or empty result clears the flag without calling the listener.
                if (billingResult != null && billingResult.b() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty() ) {
                    for (Purchase purchase : (List<Purchase>) list) {
                        if (Purchase.PurchaseState.PURCHASED == purchase.c()) {
                            ArrayList skus = purchase.f();
                            int size = skus.size();
                            if (size <= 0) {
                                return;
                            }
                            for(int i = 0; i < size; i++){
                                String sku = (String) skus.get(i);
                                Logger.debug("BillingManager","queryPurchases sku:" + sku + ", state :" + purchase.c() + ", originalJson::" + purchase.b());
                                // Purchases with g() false are processed and reported as restored
                                // for each sku; the others are reported as owned.
                                if(!purchase.g()){
                                    // if there is unwonedSku in the purchase, consume it.
                                    handlePurchase(purchase);
                                    listener.onPurchaseRestored(purchase.a(), sku);
                                }else {
                                    listener.onOwnedPurchase(purchase.a(), sku);
                                }
                            }
                        }
                    }
                }
                // Cleared after every completed query, whatever its result.
                restoring = false;
            }
        });
    }
}
