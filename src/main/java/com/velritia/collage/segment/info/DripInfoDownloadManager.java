/*
 * Downloads drip and drip-background data from Firebase Storage, parses it and registers the
 * result with DripInfoManager, then reports to a listener. Both download methods follow the same
 * pattern. A 30-tick RxJava timer is subscribed first and its Disposable stored in a one-slot
 * array, then the download starts; whichever side ends first disposes and clears that slot so the
 * other does not report again. A timeout, a failed download, a null parse result or a parse
 * exception reports failure, and only a non-null parse reports success. When the info is null or
 * its zipUrl is empty, nothing starts and no listener is called.
 */
package com.velritia.collage.segment.info;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velritia.collage.util.LogUtil;
import com.velritia.collage.util.FirebaseStorageHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DripInfoDownloadManager {

    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * The failure callback receives the original request object, and the success callback receives
     * the parsed one.
     */
    public interface DripInfoDownloadListener {

        void onDripInfoDownloadSucceed(DripInfo dripInfo);

        void onDripInfoDownloadFailed(DripInfo dripInfo);
    }

    public interface DripBgInfoDownloadListener {

        void onDripBgInfoDownloadSucceed(DripBgInfo dripBgInfo);

        void onDripBgInfoDownloadFailed(DripBgInfo dripBgInfo);
    }

    private static DripInfoDownloadManager mInstance = null;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so that concurrent
     * first calls create only one.
     */
    public static DripInfoDownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DripInfoDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DripInfoDownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Callbacks arrive on the main thread: the timer is observed there, and Play services task
     * listeners added without an executor run there too, so after subscribe returns the timer slot
     * is read and cleared from a single thread.
     */
    public void downloadDripBgInfo(DripBgInfo dripBgInfo, DripBgInfoDownloadListener listener) {
        if (dripBgInfo != null && !TextUtils.isEmpty(dripBgInfo.zipUrl)) {
            //如果30秒内没有下载完成, 就停止
            Disposable[] timer = new Disposable[1];
            // intervalRange emits 30 ticks, the first at once and then one per second, so
            // onComplete fires about 29 seconds after the start and reports a timeout failure.
            Observable.intervalRange(1L, 30L, 0, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Observer<Long>() {
                        @Override
                        public void onComplete() {
                            LogUtil.log("timer onComplete");
                            //onFailed
                            if (timer[0] != null) {
                                // Clearing the slot makes a download that ends later return early.
                                timer[0].dispose();
                                timer[0] = null;
                            }
                            if (listener != null) {
                                listener.onDripBgInfoDownloadFailed(dripBgInfo);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A timer error is reported as a failed download as well.
                            LogUtil.log("timer onError e = " + e.toString());
                            if (timer[0] != null) {
                                timer[0].dispose();
                                timer[0] = null;
                            }
                            if (listener != null) {
                                listener.onDripBgInfoDownloadFailed(dripBgInfo);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // onSubscribe runs during subscribe, before the download starts, so
                            // the slot is set by the time any download callback checks it.
                            timer[0] = d;
                        }

                        @Override
                        public void onNext(Long tick) {
                            LogUtil.log("timer onNext long = " + tick);
                        }
                    }
            );

            //开始下载
            FirebaseStorageHelper.getInstance().getStorage().getReference().child(dripBgInfo.zipUrl).getBytes(5 * 1024 * 1024)
                    .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            // A cleared timer means it has already reported a failure, so a
                            // download that ends later is dropped.
                            if (timer[0] == null) {
                                return;
                            }
                            // getBytes caps the download at 5 * 1024 * 1024 = 5,242,880 bytes, and
                            // a larger object ends in the failure listener instead of here.
                            try {
                                // A null parse result counts as a failure; a non-null one is
                                // stored in DripInfoManager before the listener hears of it.
                                DripBgInfo parsedInfo = ParseDripInfoHelpr.parseDripBgInfoByData(bytes, dripBgInfo);
                                if (parsedInfo != null) {
                                    DripInfoManager.getInstance().addDripBgInfo(parsedInfo);
                                    if (listener != null) {
                                        listener.onDripBgInfoDownloadSucceed(parsedInfo);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onDripBgInfoDownloadFailed(dripBgInfo);
                                    }
                                }
                            } catch(Exception e) {
                                // Any exception from parsing or registering is recorded and
                                // reported as a failure.
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                                if (listener != null) {
                                    listener.onDripBgInfoDownloadFailed(dripBgInfo);
                                }
                            } finally {
                                // The finally disposes the timer on every path, so it cannot fire
                                // a second, timeout failure after this result.
                                if (timer[0] != null) {
                                    timer[0].dispose();
                                    timer[0] = null;
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A download failure that arrives after the timeout has already reported is
                    // ignored.
                    if (timer[0] == null) {
                        return;
                    }
                    // Records the failure and stops the timer before notifying the listener.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    if (timer[0] != null) {
                        timer[0].dispose();
                        timer[0] = null;
                    }
                    if (listener != null) {
                        listener.onDripBgInfoDownloadFailed(dripBgInfo);
                    }
                }
            });
        }
    }

    /**
     * Same flow as downloadDripBgInfo, but it parses with parseDripInfoByData, stores through
     * addDripInfo and reports to a DripInfoDownloadListener.
     */
    public void downloadDripInfo(DripInfo dripInfo, DripInfoDownloadListener listener) {
        if (dripInfo != null && !TextUtils.isEmpty(dripInfo.zipUrl)) {
            //如果30秒内没有下载完成, 就停止
            Disposable[] timer = new Disposable[1];
            // The timer is subscribed before the download starts, so the slot is already set when
            // a download callback checks it.
            Observable.intervalRange(1L, 30L, 0, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Observer<Long>() {
                        @Override
                        public void onComplete() {
                            LogUtil.log("timer onComplete");
                            //onFailed
                            if (timer[0] != null) {
                                timer[0].dispose();
                                timer[0] = null;
                            }
                            if (listener != null) {
                                listener.onDripInfoDownloadFailed(dripInfo);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.log("timer onError e = " + e.toString());
                            if (timer[0] != null) {
                                timer[0].dispose();
                                timer[0] = null;
                            }
                            if (listener != null) {
                                listener.onDripInfoDownloadFailed(dripInfo);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            timer[0] = d;
                        }

                        @Override
                        public void onNext(Long tick) {
                            // Ticks are only logged; the timeout acts solely through onComplete.
                            LogUtil.log("timer onNext long = " + tick);
                        }
                    }
            );

            //开始下载
            FirebaseStorageHelper.getInstance().getStorage().getReference().child(dripInfo.zipUrl).getBytes(5 * 1024 * 1024)
                    .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            // A cleared timer means it has already reported a failure, so a
                            // download that ends later is dropped.
                            if (timer[0] == null) {
                                return;
                            }
                            try {
                                // A null result from parseDripInfoByData is reported as a failure
                                // without touching DripInfoManager.
                                DripInfo parsedInfo = ParseDripInfoHelpr.parseDripInfoByData(bytes, dripInfo);
                                if (parsedInfo != null) {
                                    DripInfoManager.getInstance().addDripInfo(parsedInfo);
                                    if (listener != null) {
                                        listener.onDripInfoDownloadSucceed(parsedInfo);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onDripInfoDownloadFailed(dripInfo);
                                    }
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                                if (listener != null) {
                                    listener.onDripInfoDownloadFailed(dripInfo);
                                }
                            } finally {
                                // Disposing here also stops the pending onComplete, so a finished
                                // download never gets a later timeout failure.
                                if (timer[0] != null) {
                                    timer[0].dispose();
                                    timer[0] = null;
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A timer already cleared means the timeout has already reported, so this late
                    // failure is dropped without being recorded.
                    if (timer[0] == null) {
                        return;
                    }
                    FirebaseCrashlytics.getInstance().recordException(e);
                    if (timer[0] != null) {
                        timer[0].dispose();
                        timer[0] = null;
                    }
                    if (listener != null) {
                        listener.onDripInfoDownloadFailed(dripInfo);
                    }
                }
            });
        }
    }
}
