/*
 * Gives one shared dispatcher that turns a CrashType into a crash body through an assembler per
 * type, made on first use and then reused. Each assembler gets the same context, config and
 * storage. One handleCrash builds a fresh body with a callback, the other fills a body the caller
 * gives. buildAggregate wraps many bodies into one body with a device header. getInstance needs
 * AppContextHolder to hold a context first and throws otherwise.
 */
package com.ralnevan.insight.runtime.a;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ralnevan.insight.AppContextHolder;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.SdkMonitor;
import com.ralnevan.insight.entity.CrashBody;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.runtime.CatchReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class CrashDispatcher {

    @SuppressLint("StaticFieldLeak")
    private static volatile CrashDispatcher instance;
    private Context context;
    private Map<CrashType, AdEvent> handlers = new HashMap<>();
    private CrashConfig config;
    private AdPlacement storage;

    /**
     * If getting the config or making storage throws, the error is reported and the dispatcher is
     * still built with that field null, and the assemblers are then given the null.
     */
    private CrashDispatcher(Context context) {
        this.context = context;
        try {
            config = CrashConfig.getInstance();
            storage = new AdPlacement(context);
        } catch (Throwable e) {
            SdkMonitor.onCatch();
            CatchReporter.report(e, "NPTH_CATCH");
        }
    }


    public static CrashDispatcher getInstance() {
        if (instance == null) {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                instance = new CrashDispatcher(context);
            } else {
                throw new IllegalArgumentException("NpthBus not init");
            }
        }
        return instance;
    }

    /**
     * Cache first; LAUNCH is served by BannerLoader. A key outside the listed cases leaves event
     * null, so nothing is cached and null is returned each time.
     */
    private AdEvent getHandler(CrashType key) {
        AdEvent event = handlers.get(key);
        if (event != null) {
            return event;
        }
        switch (key) {
            case ANR:
                event = new AnrAssembler(context, config, storage);
                break;
            case JAVA:
                event = new JavaCrashAssembler(context, config, storage);
                break;
            case NATIVE:
                event = new NativeCrashAssembler(context, config, storage);
                break;
            case DART:
                event = new DartCrashAssembler(context, config, storage);
                break;
            case BLOCK:
                event = new BlockAssembler(context, config, storage);
                break;
            case ENSURE:
                event = new EnsureAssembler(context, config, storage);
                break;
            case CUSTOM_JAVA:
                event = new CustomJavaAssembler(context, config, storage);
                break;
            case LAUNCH:
                event = new BannerLoader(context, config, storage);
                break;
        }

        if (event != null) {
            handlers.put(key, event);
        }

        return event;
    }


    /**
     * Null key or no assembler gives null; otherwise the assembler starts from no body, with the
     * callback and flag true.
     */
    public final CrashBody handleCrash(CrashType key, AdEvent.Callback callback) {
        if (key == null) {
            return null;
        }

        AdEvent handler = getHandler(key);
        if (handler != null) {
            return handler.assemble(null, callback, true);
        }

        return null;
    }

    /**
     * Null key or no assembler hands back the given body unchanged; otherwise it is filled with no
     * callback and flag false.
     */
    public final CrashBody handleCrash(CrashType key, CrashBody warehouse) {
        if (key == null) {
            return warehouse;
        }

        AdEvent handler = getHandler(key);
        if (handler != null) {
            return handler.assemble(warehouse, null, false);
        }

        return warehouse;
    }


    /**
     * Example: two bodies give "data" as a JSON array of their two toJson results; the second
     * array is stored whole as "all_data". An empty list gives null; a null list would throw.
     */
    public final CrashBody buildAggregate(List<CrashBody> events, JSONArray events2) {
        if (events.isEmpty()) {
            return null;
        }

        CrashBody warehouse = new CrashBody();

        JSONArray jsonArray = new JSONArray();
        for (CrashBody e : events) {
            jsonArray.put(e.toJson());
        }

        warehouse.put("data", jsonArray);
        warehouse.put("all_data", events2);

        // The header is built once for the whole batch, adding common, runtime, process, device
        // and extra info in that order.
        Header header = Header.create(context);
        Header.addCommonInfo(header);
        header.addRuntimeInfo();
        header.addProcessInfo();
        header.addDeviceInfo();
        Header.addExtraInfo(header);

        warehouse.setHeader(header);
        return warehouse;
    }

}
