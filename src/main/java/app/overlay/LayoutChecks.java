/*
 * Decides whether a snapshot of overlay layers fits the display it targets and returns a
 * GeomVerdict with a status and a reason. evaluateSnapshot runs its gates in a fixed order:
 * lifecycle first, then layer and display availability, then trust in the reported core geometry,
 * and the first gate that fails decides the verdict. Only a fully trusted snapshot reaches
 * buildMismatch. That method classifies each layer's requested size with classifySize and its
 * measured size with isNear, stores one FitStatus per layer name, and reports the highest-priority
 * problem. isSameDecision compares two snapshot and verdict pairs.
 */
package app.overlay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class LayoutChecks {
    /**
     * Every reason listed here is one that evaluateSnapshot can return with SOURCE_UNCERTAIN.
     * Nothing in this class reads the set.
     */
    public static final Set ignoredReasons = com.bumptech.glide.d_2.l(new String[]{"no_core_info", "rotation", "no_fresh_evidence", "evidence_identity", "evidence_before_session", "evidence_expired"});

    /**
     * i is a requested size and i2 is the target size. For i2 = 1000 the tolerance is 10 and the
     * severe margin is max(64, 200) = 200, so above 1010 is OVERSIZED, 990..1010 is MATCH,
     * 801..989 is SMALL and 1..800 is SEVERE_SMALL.
     */
    public static SizeClass classifySize(int i, int i2) {
        // -1 is Android's MATCH_PARENT layout value. Every other value at or below zero, including
        // WRAP_CONTENT's -2, counts as INVALID.
        if (i == -1) {
            return SizeClass.MATCH_PARENT;
        }
        if (i <= 0) {
            return SizeClass.INVALID;
        }
        if (i > tolerance(i2) + i2) {
            return SizeClass.OVERSIZED;
        }
        // The severe test must come first: its margin is at least 64 and at least 20 percent, so
        // it always exceeds the tolerance, and every severe size would also pass the SMALL test.
        return i <= i2 - Math.max(64, (int) Math.ceil(((double) i2) * 0.2d)) ? SizeClass.SEVERE_SMALL : i < i2 - tolerance(i2) ? SizeClass.SMALL : SizeClass.MATCH;
    }

    public static GeomVerdict evaluateSnapshot(GeometrySnapshot geometrySnapshot) {
        boolean targetDisplayAvailable = geometrySnapshot.targetDisplayAvailable;
        String str = geometrySnapshot.packageName;
        GeomVerdict geomVerdict;
        // A snapshot that is not ready, that was taken under a different generation than the bound
        // one, or that is for a package other than the one shown is skipped rather than judged.
        if (!geometrySnapshot.ready) {
            geomVerdict = new GeomVerdict(VerifyStatus.SKIP_LIFECYCLE, "not_ready", null, 12);
        } else if (geometrySnapshot.generation != geometrySnapshot.boundGeneration) {
            geomVerdict = new GeomVerdict(VerifyStatus.SKIP_LIFECYCLE, "generation", null, 12);
        } else if (!U5.j_2.a(str, geometrySnapshot.showPackageName)) {
            geomVerdict = new GeomVerdict(VerifyStatus.SKIP_LIFECYCLE, "package", null, 12);
        } else {
            String interaction = geometrySnapshot.interaction;
            // A non-null interaction skips all checking and becomes the verdict's reason.
            if (interaction == null) {
                // Find the first layer that cannot be checked
                Iterator it = ((Iterable) geometrySnapshot.getLayers()).iterator();
                Object next;
                do {
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                } while (((FloatInfo) next).isUsable());
                FloatInfo floatInfo = (FloatInfo) next;
                if (floatInfo != null) {
                    // The first failing property names the cause, checked in this order. For
                    // example, a layer main that exists but is not attached gives
                    // "main:unattached", and an unusable layer that passes all three checks
                    // reports no_display.
                    String state = !floatInfo.exists ? "missing" : !floatInfo.attached ? "unattached" : !floatInfo.supported ? "unsupported_params" : "no_display";
                    geomVerdict = new GeomVerdict(VerifyStatus.UNAVAILABLE, e.d_2.p(new StringBuilder(), floatInfo.name, ":", state), null, 12);
                } else if (!targetDisplayAvailable) {
                    geomVerdict = new GeomVerdict(VerifyStatus.UNAVAILABLE, "target_display", null, 12);
                } else {
                    geomVerdict = null;
                }
            } else {
                geomVerdict = new GeomVerdict(VerifyStatus.SKIP_INTERACTION, interaction, null, 12);
            }
        }
        if (geomVerdict != null) {
            return geomVerdict;
        }
        DisplayGeometry displayGeometry = geometrySnapshot.core;
        String reason;
        // Checks whether the reported display geometry can be trusted
        check:
        {
            if (displayGeometry == null) {
                reason = "no_core_info";
            } else {
                String corePackage = displayGeometry.packageName;
                // A null or empty core package is accepted. Only a different non-empty package
                // fails.
                if (corePackage != null && corePackage.length() != 0 && !corePackage.equals(str)) {
                    reason = "core_package";
                } else if (!targetDisplayAvailable) {
                    reason = "display_unavailable";
                } else {
                    int displayId = displayGeometry.displayId;
                    if (geometrySnapshot.contextDisplayId != displayId) {
                        reason = "context_display";
                    } else {
                        FreshSizeEvidence freshSizeEvidence = geometrySnapshot.evidence;
                        int systemRotation = geometrySnapshot.systemRotation;
                        int rotation = displayGeometry.rotation;
                        // A rotation mismatch between the system and the core geometry is forgiven
                        // only when fresh evidence was queried at the current system rotation.
                        if (systemRotation != rotation && (freshSizeEvidence == null || freshSizeEvidence.systemRotationAtQuery != systemRotation)) {
                            reason = "rotation";
                        } else if (freshSizeEvidence == null) {
                            reason = "no_fresh_evidence";
                        } else if (freshSizeEvidence.showId == geometrySnapshot.showId && freshSizeEvidence.geometryVersion == geometrySnapshot.geometryVersion) {
                            if (!freshSizeEvidence.logicalSemantics) {
                                reason = "evidence_semantics";
                            } else if (freshSizeEvidence.displayId == displayId && freshSizeEvidence.rotation == rotation && freshSizeEvidence.width == displayGeometry.width && freshSizeEvidence.height == displayGeometry.height) {
                                long j = freshSizeEvidence.queryStartedAtMs;
                                if (j < geometrySnapshot.sessionStartedAtMs) {
                                    reason = "evidence_before_session";
                                } else if (geometrySnapshot.sampledAtMs - j > 2000L) {
                                    reason = "evidence_expired";
                                } else {
                                    Iterable layers = (Iterable) geometrySnapshot.getLayers();
                                    // With no layers there is nothing to check, and reason stays
                                    // null.
                                    if (!(layers instanceof Collection) || !((Collection) layers).isEmpty()) {
                                        Iterator it = layers.iterator();
                                        while (it.hasNext()) {
                                            if (!((FloatInfo) it.next()).envOk) {
                                                reason = "overlay_env";
                                                break check;
                                            }
                                        }
                                    }
                                    // reason is null only when every trust check passed, so the
                                    // verdict then depends on the layers alone.
                                    reason = null;
                                }
                            } else {
                                reason = "evidence_differs";
                            }
                        } else {
                            reason = "evidence_identity";
                        }
                    }
                }
            }
        }
        if (reason != null) {
            return new GeomVerdict(VerifyStatus.SOURCE_UNCERTAIN, reason, null, 12);
        }
        // displayGeometry cannot be null here, because a null core already set no_core_info above.
        U5.j_2.b(displayGeometry);
        return buildMismatch(geometrySnapshot, toLayoutSnapshot(displayGeometry));
    }

    public static GeomVerdict buildMismatch(GeometrySnapshot geometrySnapshot, TargetGeometry targetGeometry) {
        // Any layer on a display other than the target's ends the check at once with
        // DISPLAY_MISMATCH, naming that layer and its display, for example "main:display=2".
        List layers = geometrySnapshot.getLayers();
        Iterable iterable = (Iterable) layers;
        Iterator it = iterable.iterator();
        Object next;
        do {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
        } while (((FloatInfo) next).displayId == targetGeometry.displayId);
        FloatInfo otherDisplayLayer = (FloatInfo) next;
        if (otherDisplayLayer != null) {
            return new GeomVerdict(VerifyStatus.DISPLAY_MISMATCH, otherDisplayLayer.name + ":display=" + otherDisplayLayer.displayId, null, 12);
        }
        // The capacity is derived from the layer count, with a floor of 16. Keys are layer names,
        // so two layers sharing a name keep only the later status, and collectWithStatus then
        // lists that name twice under it.
        int capacity = H5.w_2.p(H5.k_2.A(iterable));
        LinkedHashMap linkedHashMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        int width = targetGeometry.width;
        int height = targetGeometry.height;
        for (FloatInfo layer : (List<FloatInfo>) layers) {
            String name = layer.name;
            SizeClass widthClass = classifySize(layer.requestedWidth, width);
            SizeClass heightClass = classifySize(layer.requestedHeight, height);
            SizeClass invalid = SizeClass.INVALID;
            G5.f_2 severity;
            // An INVALID size on either axis clears both severe flags, so such a layer can become
            // DIFFERENCE but never one of the severe statuses.
            if (widthClass != invalid && heightClass != invalid) {
                SizeClass severeSmall = SizeClass.SEVERE_SMALL;
                Boolean widthSevere = widthClass == severeSmall;
                Boolean heightSevere = heightClass == severeSmall;
                severity = new G5.f_2(widthSevere, heightSevere);
            } else {
                Boolean notSevere = Boolean.FALSE;
                severity = new G5.f_2(notSevere, notSevere);
            }
            boolean booleanValue = (Boolean) severity.a;
            boolean booleanValue2 = (Boolean) severity.b;
            // Any non-zero offset turns an otherwise fitting layer into POSITION.
            boolean hasOffset = layer.offsetX != 0 || layer.offsetY != 0;
            FitStatus fitStatus;
            // Layers without a measurement are judged on requested size alone. Fitting requests
            // give POSITION or REQUEST_OK_UNVERIFIED, a severe request gives HIDDEN_SEVERE_SMALL,
            // and anything else gives DIFFERENCE.
            if (!layer.hasMeasurement) {
                fitStatus = isFit(widthClass) && isFit(heightClass) ? hasOffset ? FitStatus.POSITION : FitStatus.REQUEST_OK_UNVERIFIED
                        : !booleanValue && !booleanValue2 ? FitStatus.DIFFERENCE : FitStatus.HIDDEN_SEVERE_SMALL;
            } else if (!layer.isMeasured()) {
                // A layer that has a measurement but is not yet measured is PENDING.
                fitStatus = FitStatus.PENDING;
            } else {
                int measuredWidth = layer.measuredWidth;
                boolean widthNear = isNear(measuredWidth, width);
                int measuredHeight = layer.measuredHeight;
                // If the measured size is within tolerance on both axes, the result is OK or
                // POSITION when the request also fit, and DIFFERENCE when the request itself
                // disagreed.
                if (widthNear && isNear(measuredHeight, height)) {
                    fitStatus = isFit(widthClass) && isFit(heightClass) ? hasOffset ? FitStatus.POSITION : FitStatus.OK : FitStatus.DIFFERENCE;
                } else if (isFit(widthClass) && isFit(heightClass)) {
                    // A fitting request with an off-size measurement counts as CLAMPED.
                    fitStatus = FitStatus.CLAMPED;
                } else {
                    boolean widthTooSmall = measuredWidth <= width - Math.max(64, (int) Math.ceil(((double) width) * 0.2d));
                    boolean heightTooSmall = measuredHeight <= height - Math.max(64, (int) Math.ceil(((double) height) * 0.2d));
                    // SEVERE_SMALL needs one dimension that was both requested and measured
                    // severely small. With target width 1000 and a matching height, a width
                    // request of 700 measured at 750 gives SEVERE_SMALL, while a measurement of
                    // 850 gives DIFFERENCE.
                    fitStatus = booleanValue && widthTooSmall || booleanValue2 && heightTooSmall ? FitStatus.SEVERE_SMALL : FitStatus.DIFFERENCE;
                }
            }
            linkedHashMap.put(name, fitStatus);
        }
        // Statuses are reported in order of priority
        for (Object value : linkedHashMap.values()) {
            // PENDING outranks every other status, and the reason is built from the names of all
            // pending layers.
            if (value == FitStatus.PENDING) {
                return new GeomVerdict(VerifyStatus.LAYOUT_PENDING, H5.i_2.J(collectWithStatus(layers, linkedHashMap, FitStatus.PENDING), ",", null, 62), linkedHashMap, 4);
            }
        }
        // Both severe statuses are merged, with SEVERE_SMALL names first, and the merged list is
        // passed to the verdict alongside the status map.
        ArrayList severeLayers = H5.i_2.M(collectWithStatus(layers, linkedHashMap, FitStatus.SEVERE_SMALL), collectWithStatus(layers, linkedHashMap, FitStatus.HIDDEN_SEVERE_SMALL));
        if (!severeLayers.isEmpty()) {
            return new GeomVerdict(VerifyStatus.REQUEST_MISMATCH, "severe_small", severeLayers, linkedHashMap);
        }
        for (Object value : linkedHashMap.values()) {
            if (value == FitStatus.CLAMPED) {
                return new GeomVerdict(VerifyStatus.LAYOUT_CLAMPED, H5.i_2.J(collectWithStatus(layers, linkedHashMap, FitStatus.CLAMPED), ",", null, 62), linkedHashMap, 4);
            }
        }
        for (Object value : linkedHashMap.values()) {
            if (value == FitStatus.DIFFERENCE) {
                return new GeomVerdict(VerifyStatus.GEOMETRY_DIFFERENCE, H5.i_2.J(collectWithStatus(layers, linkedHashMap, FitStatus.DIFFERENCE), ",", null, 62), linkedHashMap, 4);
            }
        }
        for (Object value : linkedHashMap.values()) {
            if (value == FitStatus.POSITION) {
                return new GeomVerdict(VerifyStatus.POSITION_MISMATCH, H5.i_2.J(collectWithStatus(layers, linkedHashMap, FitStatus.POSITION), ",", null, 62), linkedHashMap, 4);
            }
        }
        // Once all layers fit, the render probe decides. A current probe whose screen matches the
        // target gives OK if at least one layer has a measurement, and REQUEST_OK_UNVERIFIED
        // "all_hidden" if none does. A current probe of another size gives RENDER_STALE naming
        // that size, such as "1080x2340". A missing probe gives no_signature, and a non-current
        // probe gives foreign_signature.
        RenderProbe renderProbe = geometrySnapshot.render;
        if (renderProbe != null && renderProbe.current) {
            int screenHeight = renderProbe.screenHeight;
            int screenWidth = renderProbe.screenWidth;
            if (screenWidth == width && screenHeight == height) {
                for (FloatInfo layer : (List<FloatInfo>) layers) {
                    if (layer.hasMeasurement) {
                        return new GeomVerdict(VerifyStatus.OK, null, linkedHashMap, 6);
                    }
                }
                return new GeomVerdict(VerifyStatus.REQUEST_OK_UNVERIFIED, "all_hidden", linkedHashMap, 4);
            }
            return new GeomVerdict(VerifyStatus.RENDER_STALE, screenWidth + "x" + screenHeight, linkedHashMap, 4);
        }
        return new GeomVerdict(VerifyStatus.RENDER_UNVERIFIED, renderProbe == null ? "no_signature" : "foreign_signature", linkedHashMap, 4);
    }

    /**
     * Walks the layers in list order, not map order, and returns the names, not the layers, of
     * those whose stored status equals fitStatus.
     */
    public static final ArrayList collectWithStatus(List list, LinkedHashMap linkedHashMap, FitStatus fitStatus) {
        ArrayList matching = new ArrayList<>();
        for (Object o : (Iterable) list) {
            if (linkedHashMap.get(((FloatInfo) o).name) == fitStatus) {
                matching.add(o);
            }
        }
        ArrayList names = new ArrayList<>(H5.k_2.A(matching));
        for (FloatInfo floatInfo : (ArrayList<FloatInfo>) matching) {
            names.add(floatInfo.name);
        }
        return names;
    }

    /**
     * MATCH_PARENT counts as fitting on its own, whatever the target size is.
     */
    public static boolean isFit(SizeClass sizeClass) {
        return sizeClass == SizeClass.MATCH || sizeClass == SizeClass.MATCH_PARENT;
    }

    /**
     * Two decisions match only if their status and affected layers are equal, no layer in either
     * snapshot is still waiting for its measurement, and the snapshots are equal after
     * copyClearingSample. otherSnapshot and otherVerdict are dereferenced directly, so a null for
     * either throws NullPointerException.
     */
    public static boolean isSameDecision(GeometrySnapshot geometrySnapshot, GeometrySnapshot otherSnapshot, GeomVerdict geomVerdict, GeomVerdict otherVerdict) {
        U5.j_2.e(geometrySnapshot, "a");
        U5.j_2.e(geomVerdict, "ca");
        if (geomVerdict.status == otherVerdict.status && U5.j_2.a(geomVerdict.affectedLayers, otherVerdict.affectedLayers)) {
            ArrayList plus = H5.i_2.M((Collection) geometrySnapshot.getLayers(), (Iterable) otherSnapshot.getLayers());
            for (Object o : plus) {
                FloatInfo floatInfo = (FloatInfo) o;
                // A layer still waiting for its measurement makes the comparison unreliable
                if (floatInfo.hasMeasurement && !floatInfo.isMeasured()) {
                    return false;
                }
            }
            return GeometrySnapshot.copyClearingSample(geometrySnapshot).equals(GeometrySnapshot.copyClearingSample(otherSnapshot));
        }
        return false;
    }

    /**
     * Keeps only the display id, width and height. The core geometry's rotation and package are
     * not carried over.
     */
    public static TargetGeometry toLayoutSnapshot(DisplayGeometry displayGeometry) {
        U5.j_2.e(displayGeometry, "core");
        return new TargetGeometry(displayGeometry.displayId, displayGeometry.width, displayGeometry.height);
    }

    /**
     * One percent of the size rounded up, but never less than 8. A size of 2400 gives 24, and a
     * size of 500 gives 8.
     */
    public static int tolerance(int i) {
        return Math.max(8, (int) Math.ceil(((double) i) * 0.01d));
    }

    /**
     * An inclusive band around i2 that uses i2's tolerance. For i2 = 2400, values from 2376 to
     * 2424 are near.
     */
    public static boolean isNear(int i, int i2) {
        return i >= i2 - tolerance(i2) && i <= tolerance(i2) + i2;
    }
}
