/*
 * Turns typing in an EditText into a debounced stream of its text.
 */
package com.dalrivel.bladeinspectionapp.utils;

import android.widget.EditText;

import com.dalrivel.bladeinspectionapp.utils.listener.OnTextChangedListener;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;

public final class RxUtils {

    private RxUtils() {}

    /**
     * Each subscription registers its own listener and removes it on unsubscribe; text is buffered
     * and only the last value after a pause of timeout milliseconds is emitted, on RxJava's
     * computation scheduler, which debounce uses by default, not the UI thread.
     */
    public static Observable<String> createDynamicSearchObservable(EditText editText, long timeout) {

        Observable<String> obs = Observable.<String>create(
                emitter -> {
                    OnTextChangedListener listener = new OnTextChangedListener() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            emitter.onNext(s.toString());
                        }
                    };
                    editText.addTextChangedListener(listener);
                    emitter.setCancellation(() -> editText.removeTextChangedListener(listener));
                }, Emitter.BackpressureMode.BUFFER)
                .debounce(timeout, TimeUnit.MILLISECONDS);

        return obs;
    }
}
