/*
 * Classifies how well an overlay show's layers fit the geometry the display reported, producing
 * one GeometryClassification. judgeShow works in three stages on a single GeometrySnapshot:
 * lifecycle and availability gates, then checks that the accepted core geometry is backed by fresh
 * matching size evidence, and only then buildVerdict. buildVerdict grades each layer's requested
 * and actual size against that geometry and picks one verdict by a fixed priority. classifySize,
 * tolerance and isWithinTolerance supply the shared size thresholds, and isSameVerdict compares
 * two snapshot and classification pairs.
 */
package app.overlay2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class FloatGeometryVerifier {
    /**
     * Six of the reason strings judgeShow reports with SOURCE_UNCERTAIN: a missing core, rotation,
     * and the presence, identity and timing of the evidence. The other uncertain reasons are not
     * in it.
     */
    public static final Set evidenceReasons = com.bumptech.glide.d_2.j(new String[]{"no_core_info", "rotation", "no_fresh_evidence", "evidence_identity", "evidence_before_session", "evidence_expired"});

    /**
     * Grades one requested dimension against the screen dimension, and the checks run in order so
     * the first match wins. -1 is tested before the <= 0 check, so it alone among non-positive
     * values maps to MATCH_PARENT. Example for screen 1080: tolerance is 11 and the severe margin
     * is max(64, 216) = 216. So 1092 and up is OVERSIZED, 864 and below is SEVERE_SMALL, 865 to
     * 1068 is SMALL, and 1069 to 1091 is MATCH.
     */
    public static final SizeClass classifySize(int request, int screen) {
        if (request == -1) {
            return SizeClass.MATCH_PARENT;
        }

        if (request <= 0) {
            return SizeClass.INVALID;
        }
        if (request > screen + tolerance(screen)) {
            return SizeClass.OVERSIZED;
        }
        if (request <= screen - Math.max(64, (int) Math.ceil(screen * 0.2))) {
            return SizeClass.SEVERE_SMALL;
        }
        if (request < screen - tolerance(screen)) {
            return SizeClass.SMALL;
        }
        return SizeClass.MATCH;
    }

    /**
     * Returns the first failing gate's classification. Failing that, it returns SOURCE_UNCERTAIN
     * naming the first failed source check, and otherwise the layer-by-layer verdict from
     * buildVerdict against the core geometry. Gate order matters: lifecycle reasons (readiness,
     * generation, package) win over a pending interaction, which wins over physical availability.
     */
    public static final GeometryClassification judgeShow(GeometrySnapshot snapshot) {
        String packageName = snapshot.packageName;
        GeometryClassification gate;
        if (!snapshot.ready) {
            gate = new GeometryClassification(VerdictKind.SKIP_LIFECYCLE, "not_ready", null, 12);
        } else if (snapshot.generation != snapshot.boundGeneration) {
            gate = new GeometryClassification(VerdictKind.SKIP_LIFECYCLE, "generation", null, 12);
        } else if (!U5.j_2.a(packageName, snapshot.showPackageName)) {
            gate = new GeometryClassification(VerdictKind.SKIP_LIFECYCLE, "package", null, 12);
        } else {
            String interaction = snapshot.interaction;
            // Physical availability is judged only when no interaction is in progress. A non-null
            // interaction string becomes the SKIP_INTERACTION reason itself.
            if (interaction == null) {
                // First slot whose window cannot be used at all
                LayerProbe unavailableSlot = null;
                for (Object element : (Iterable) snapshot.getSlots()) {
                    if (!((LayerProbe) element).isPhysicallyReady()) {
                        unavailableSlot = (LayerProbe) element;
                        break;
                    }
                }
                if (unavailableSlot != null) {
                    String physicalReason;
                    // The reason names the first missing property in the order present, attached,
                    // window params. A slot that has all three but is still not physically ready
                    // is reported as no_display. For example, a present but unattached slot tagged
                    // main gives main:unattached.
                    if (!unavailableSlot.present) {
                        physicalReason = "missing";
                    } else if (!unavailableSlot.attached) {
                        physicalReason = "unattached";
                    } else if (!unavailableSlot.windowParams) {
                        physicalReason = "unsupported_params";
                    } else {
                        physicalReason = "no_display";
                    }
                    gate = new GeometryClassification(VerdictKind.UNAVAILABLE, unavailableSlot.tag + ":" + physicalReason, null, 12);
                } else if (!snapshot.targetDisplayAvailable) {
                    gate = new GeometryClassification(VerdictKind.UNAVAILABLE, "target_display", null, 12);
                } else {
                    gate = null;
                }
            } else {
                gate = new GeometryClassification(VerdictKind.SKIP_INTERACTION, interaction, null, 12);
            }
        }

        if (gate != null) {
            return gate;
        }

        AcceptedGeometry core = snapshot.core;
        String reason;
        // Source checks in order. The core geometry must exist and must belong to this package
        // when it names one; a null or empty package is accepted. It must also sit on the
        // context's display and be confirmed by fresh evidence.
        if (core == null) {
            reason = "no_core_info";
        } else if (core.packageName != null && core.packageName.length() != 0 && !core.packageName.equals(packageName)) {
            reason = "core_package";
        } else if (!snapshot.targetDisplayAvailable) {
            reason = "display_unavailable";
        } else if (snapshot.contextDisplayId != core.displayId) {
            reason = "context_display";
        } else {
            FreshSizeEvidence ev = snapshot.evidence;
            // A rotation change since the core was accepted is tolerated only when evidence exists
            // and was queried at the current system rotation.
            if (snapshot.systemRotation != core.rotation && (ev == null || ev.systemRotationAtQuery != snapshot.systemRotation)) {
                reason = "rotation";
            } else if (ev == null) {
                reason = "no_fresh_evidence";
            } else if (ev.showId != snapshot.showId || ev.geometryVersion != snapshot.geometryVersion) {
                reason = "evidence_identity";
            } else if (!ev.logicalSemantics) {
                reason = "evidence_semantics";
            } else if (ev.displayId == core.displayId && ev.rotation == core.rotation && ev.width == core.width && ev.height == core.height) {
                if (ev.queryStartedAtMs < snapshot.sessionStartedAtMs) {
                    reason = "evidence_before_session";
                } else if (snapshot.sampledAtMs - ev.queryStartedAtMs > 2000L) {
                    reason = "evidence_expired";
                } else {
                    reason = null;
                    // Even with good evidence, a single slot without an unbounded overlay
                    // environment makes the source uncertain.
                    for (Object element : (Iterable) snapshot.getSlots()) {
                        if (!((LayerProbe) element).overlayUnbounded) {
                            reason = "overlay_env";
                            break;
                        }
                    }
                }
            } else {
                reason = "evidence_differs";
            }
        }

        if (reason != null) {
            return new GeometryClassification(VerdictKind.SOURCE_UNCERTAIN, reason, null, 12);
        }

        // Reaching here means every source check passed, so core is non-null.
        U5.j_2.b(core);
        return buildVerdict(snapshot, toGeometry(core));
    }

    /**
     * Grades each slot against the target geometry and reduces the grades to one verdict. The
     * first slot on another display short-circuits to DISPLAY_MISMATCH. Otherwise the priority is
     * PENDING, then severe small (visible and hidden), CLAMPED, DIFFERENCE and POSITION. Only when
     * none of those remain does the render probe decide between OK, all_hidden, RENDER_STALE and
     * RENDER_UNVERIFIED.
     */
    public static final GeometryClassification buildVerdict(GeometrySnapshot snapshot, GeometryTarget target) {
        List slots = snapshot.getSlots();
        Iterable slotIterable = (Iterable) slots;
        LayerProbe foreignProbe = null;
        for (Object element : slotIterable) {
            if (((LayerProbe) element).displayId != target.displayId) {
                foreignProbe = (LayerProbe) element;
                break;
            }
        }

        if (foreignProbe != null) {
            return new GeometryClassification(VerdictKind.DISPLAY_MISMATCH, foreignProbe.tag + ":display=" + foreignProbe.displayId, null, 12);
        }

        int capacity = H5.w_2.G(H5.k_2.y(slotIterable));
        // Keyed by slot tag in slot order, with an initial capacity of at least 16. Two slots with
        // the same tag share one entry, and the later grade replaces the earlier one.
        LinkedHashMap verdicts = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        int width = target.width;
        int height = target.height;

        for (Object element : slotIterable) {
            LayerProbe slot = (LayerProbe) element;
            String tag = slot.tag;
            SizeClass widthClass = classifySize(slot.reqWidth, width);
            SizeClass heightClass = classifySize(slot.reqHeight, height);
            G5.f_2 severe;
            // Severity flags are raised only when both requested sizes are valid. A zero or
            // negative request other than -1 on either axis clears both flags.
            if (widthClass != SizeClass.INVALID && heightClass != SizeClass.INVALID) {
                Boolean widthIsSevere = widthClass == SizeClass.SEVERE_SMALL;
                Boolean heightIsSevere = heightClass == SizeClass.SEVERE_SMALL;
                severe = new G5.f_2(widthIsSevere, heightIsSevere);
            } else {
                severe = new G5.f_2(Boolean.FALSE, Boolean.FALSE);
            }

            boolean widthSevere = (Boolean) severe.a;
            boolean heightSevere = (Boolean) severe.b;
            // Any nonzero requested offset counts as an explicit position, which turns an
            // otherwise matching slot into POSITION.
            boolean explicitPosition = slot.reqX != 0 || slot.reqY != 0;
            LayoutState state;
            // Hidden slots are graded on their request alone, and their actual sizes are not read.
            // A matching request cannot be confirmed and becomes REQUEST_OK_UNVERIFIED.
            if (!slot.visible) {
                if (isMatchSize(widthClass) && isMatchSize(heightClass)) {
                    state = explicitPosition ? LayoutState.POSITION : LayoutState.REQUEST_OK_UNVERIFIED;
                } else if (!widthSevere && !heightSevere) {
                    state = LayoutState.DIFFERENCE;
                } else {
                    state = LayoutState.HIDDEN_SEVERE_SMALL;
                }
            } else if (!slot.isReadyForCapture()) {
                state = LayoutState.PENDING;
            } else {
                // Actual size within tolerance on both axes is OK when the request matched, and
                // DIFFERENCE when the request did not.
                boolean widthMatch = isWithinTolerance(slot.actualWidth, width);
                if (widthMatch && isWithinTolerance(slot.actualHeight, height)) {
                    if (isMatchSize(widthClass) && isMatchSize(heightClass)) {
                        state = explicitPosition ? LayoutState.POSITION : LayoutState.OK;
                    } else {
                        state = LayoutState.DIFFERENCE;
                    }
                } else if (isMatchSize(widthClass) && isMatchSize(heightClass)) {
                    state = LayoutState.CLAMPED;
                } else {
                    // SEVERE_SMALL needs the same axis to be severely small in both the request
                    // and the actual size. Example with width 1080 and a matching height: request
                    // 800 with actual 800 (both at most 864) is SEVERE_SMALL. Request 800 with
                    // actual 900 falls to DIFFERENCE.
                    boolean widthSmall = slot.actualWidth <= width - Math.max(64, (int) Math.ceil(width * 0.2));
                    boolean heightSmall = slot.actualHeight <= height - Math.max(64, (int) Math.ceil(height * 0.2));
                    if ((widthSevere && widthSmall) || (heightSevere && heightSmall)) {
                        state = LayoutState.SEVERE_SMALL;
                    } else {
                        state = LayoutState.DIFFERENCE;
                    }
                }
            }

            verdicts.put(tag, state);
        }

        // Each pass below scans the grades for one state and returns on the first hit, which fixes
        // the priority order. The reason is formed from the tags of every slot holding that state,
        // in slot order.
        for (Object element : (Iterable) verdicts.values()) {
            if (element == LayoutState.PENDING) {
                return new GeometryClassification(VerdictKind.LAYOUT_PENDING, H5.i_2.H(collectByState(slots, verdicts, LayoutState.PENDING), ",", null, 62), verdicts, 4);
            }
        }

        // Visible SEVERE_SMALL tags come first, then hidden ones. The combined list is returned as
        // the repair tags with a fixed severe_small reason.
        ArrayList tags = H5.i_2.K(collectByState(slots, verdicts, LayoutState.SEVERE_SMALL), collectByState(slots, verdicts, LayoutState.HIDDEN_SEVERE_SMALL));
        if (!tags.isEmpty()) {
            return new GeometryClassification(VerdictKind.REQUEST_MISMATCH, "severe_small", tags, verdicts);
        }

        for (Object element : (Iterable) verdicts.values()) {
            if (element == LayoutState.CLAMPED) {
                return new GeometryClassification(VerdictKind.LAYOUT_CLAMPED, H5.i_2.H(collectByState(slots, verdicts, LayoutState.CLAMPED), ",", null, 62), verdicts, 4);
            }
        }

        for (Object element : (Iterable) verdicts.values()) {
            if (element == LayoutState.DIFFERENCE) {
                return new GeometryClassification(VerdictKind.GEOMETRY_DIFFERENCE, H5.i_2.H(collectByState(slots, verdicts, LayoutState.DIFFERENCE), ",", null, 62), verdicts, 4);
            }
        }

        for (Object element : (Iterable) verdicts.values()) {
            if (element == LayoutState.POSITION) {
                return new GeometryClassification(VerdictKind.POSITION_MISMATCH, H5.i_2.H(collectByState(slots, verdicts, LayoutState.POSITION), ",", null, 62), verdicts, 4);
            }
        }

        // Only OK and REQUEST_OK_UNVERIFIED grades remain at this point. A current render counts
        // only when its screen size equals the target exactly, and a mismatch reports the render's
        // size as WxH, such as 1080x2400. With no visible slot, including no slots at all, the
        // result is all_hidden rather than OK.
        RenderProbe render = snapshot.render;
        if (render != null && render.current) {
            int screenHeight = render.screenHeight;
            int screenWidth = render.screenWidth;
            if (screenWidth == width && screenHeight == height) {
                for (Object element : slotIterable) {
                    if (((LayerProbe) element).visible) {
                        return new GeometryClassification(VerdictKind.OK, null, verdicts, 6);
                    }
                }
                return new GeometryClassification(VerdictKind.REQUEST_OK_UNVERIFIED, "all_hidden", verdicts, 4);
            }
            return new GeometryClassification(VerdictKind.RENDER_STALE, screenWidth + "x" + screenHeight, verdicts, 4);
        }
        // A missing probe reports no_signature, and a non-current one reports foreign_signature.
        return new GeometryClassification(VerdictKind.RENDER_UNVERIFIED, render == null ? "no_signature" : "foreign_signature", verdicts, 4);
    }

    /**
     * Returns the tags of slots whose grade equals state, keeping slot order. A tag shared by
     * several slots appears once per slot, all judged by the single map entry for that tag.
     */
    public static final ArrayList collectByState(List slots, LinkedHashMap verdicts, LayoutState state) {
        ArrayList matching = new ArrayList();
        for (Object element : (Iterable) slots) {
            if (verdicts.get(((LayerProbe) element).tag) == state) {
                matching.add(element);
            }
        }

        ArrayList tags = new ArrayList(H5.k_2.y(matching));
        for (Object element : matching) {
            tags.add(((LayerProbe) element).tag);
        }

        return tags;
    }

    /**
     * At least 8 pixels, or 1% of the dimension rounded up: 1080 gives 11 and 600 gives 8.
     */
    public static final int tolerance(int screen) {
        return Math.max(8, (int) Math.ceil(screen * 0.01));
    }

    /**
     * MATCH_PARENT requests count as matching too.
     */
    public static final boolean isMatchSize(SizeClass widthClass) {
        return widthClass == SizeClass.MATCH || widthClass == SizeClass.MATCH_PARENT;
    }

    /**
     * Both bounds are inclusive, so for a 1080 target, 1069 through 1091 pass.
     */
    public static final boolean isWithinTolerance(int value, int target) {
        return value >= target - tolerance(target) && value <= target + tolerance(target);
    }

    /**
     * Keeps only the display and size, so buildVerdict compares slots against those three values
     * and not against rotation or package.
     */
    public static final GeometryTarget toGeometry(AcceptedGeometry core) {
        U5.j_2.e(core, "core");
        return new GeometryTarget(core.displayId, core.width, core.height);
    }

    /**
     * Two results count as the same only when three things hold. Verdict and repair tags must
     * agree, no visible slot in either snapshot may still be waiting for capture, and the
     * snapshots must be equal once sample time is reset. Samples that differ only in when they
     * were taken therefore compare equal, and the per-slot grade maps are not compared.
     */
    public static final boolean isSameVerdict(GeometrySnapshot a, GeometrySnapshot b, GeometryClassification ca, GeometryClassification cb) {
        U5.j_2.e(a, "a");
        U5.j_2.e(ca, "ca");
        if (ca.verdict != cb.verdict || !U5.j_2.a(ca.repairTags, cb.repairTags)) {
            return false;
        }
        ArrayList allSlots = H5.i_2.K((Collection) a.getSlots(), (Iterable) b.getSlots());
        for (Object element : allSlots) {
            LayerProbe it = (LayerProbe) element;
            if (it.visible && !it.isReadyForCapture()) {
                return false;
            }
        }
        return GeometrySnapshot.resetSampledAt(a).equals(GeometrySnapshot.resetSampledAt(b));
    }
}
