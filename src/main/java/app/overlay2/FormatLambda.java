/*
 * Two shared formatters chosen by kind. Kind 0 turns a LayerProbe into
 * tag:reqWxreqH->actualWxactualH, such as main:1080x2400->1080x2340. Every other kind serializes a
 * MappingData to JSON with the Gson held in RenderState.jsonCodec.
 */
package app.overlay2;

import com.daldevan.base.mapping.MappingData;

import com.google.gson.Gson;

public final class FormatLambda extends U5.k_2 implements T5.l {
    public static final FormatLambda PROBE_FORMATTER = new FormatLambda(1, 0);
    public static final FormatLambda MAPPING_TO_JSON = new FormatLambda(1, 1);
    public final int kind;

    public FormatLambda(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                LayerProbe outcome = (LayerProbe) obj;
                U5.j_2.e(outcome, "it");
                return outcome.tag + ":" + outcome.reqWidth + "x" + outcome.reqHeight + "->" + outcome.actualWidth + "x" + outcome.actualHeight;
            }
            // Any kind other than 0 lands here, so MAPPING_TO_JSON relies on this default branch.
            default: {
                MappingData it = (MappingData) obj;
                U5.j_2.e(it, "mapping");
                int mode = RenderState.mode;
                String json = ((Gson) RenderState.jsonCodec.getValue()).toJson(it, MappingData.class);
                U5.j_2.d(json, "toJson(...)");
                return json;
            }
        }
    }
}
