/*
 * Lists wallet items in a vertical RecyclerView and shows a FirstOrderDialog whenever any row is
 * tapped. initViews builds the list, adapter and click listener before calling loadWalletData.
 * loadWalletData fetches the wallet list on an IO thread and delivers it on the main thread. When
 * the response header code is 0, it replaces the list contents and refreshes the adapter. The
 * subscription is tied to the activity lifecycle and ends at ON_DESTROY.
 */
package com.veltato.shopping.ui.mine.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.bean.WalletBeanList;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.FirstOrderDialog;
import unnamed.LoadingDialog;
import unnamed.RecyclerItemClickListener;
import unnamed.WalletAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RedWalletActivity extends ToolbarActivity {

    @BindView(R.id.redwallet_rv)
    RecyclerView redwalletRv;
    private LoadingDialog presenter;
    private WalletAdapter adapter;
    /**
     * This instance is handed to WalletAdapter and later refilled in place rather than reassigned.
     */
    private List<WalletBeanList.ItemsBean> walletItems;


    @Override
    public int getLayoutId() {
        return R.layout.activity_red_wallet;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initViews() {
        setTitleAndFinish("我的红包");
        setLeftIcon(R.drawable.ic_back);
        presenter = LoadingDialog.create(this);
        // Created before the adapter, because the adapter is constructed with it.
        walletItems = new ArrayList<>();
        redwalletRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new WalletAdapter(this, walletItems);
        redwalletRv.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(View itemView, int position) {
                // Position and item view are ignored, so every row opens the same dialog.
                getBackIcon();

            }
        });
        // Runs last so the adapter already exists when the response arrives.
        loadWalletData();

    }

    private void getBackIcon() {
        FirstOrderDialog dialog = new FirstOrderDialog(RedWalletActivity.this);
        dialog.show();
    }

    // Loads the wallet list, disposed automatically when the activity is destroyed
    private void loadWalletData() {

        // Results are observed on the main thread because onWalletLoaded changes the adapter's
        // data and notifies it.
        ApiClient.createService(ApiService.class).getWalletList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so each emission is cast to
                        // WalletBeanList; any other type would throw ClassCastException.
                        onWalletLoaded((WalletBeanList) o);
                    }



                    public void onWalletLoaded(WalletBeanList result) {
                        // Any nonzero code leaves the current list and adapter untouched. On code
                        // 0, the old items are cleared first, so a reload never duplicates rows.
                        if (result.getMessageHeader().getCode() == 0) {

                            walletItems.clear();
                            walletItems.addAll(result.getItems());
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });


    }
}
