/*
 * Maps one value to text in one of two modes fixed at construction. DESCRIBER uses mode 0 and
 * SERIALIZER uses mode 1, and any mode other than 0 takes the serializing branch.
 */
package app.overlay;

import com.daldevan.base.mapping.MappingData;

public final class MappingTextMapper extends U5.k_2 implements T5.l {
    public static final MappingTextMapper DESCRIBER = new MappingTextMapper(1, 0);
    public static final MappingTextMapper SERIALIZER = new MappingTextMapper(1, 1);
    public final int mode;

    public MappingTextMapper(int i, int i2) {
        super(i);
        this.mode = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                FloatInfo floatInfo = (FloatInfo) obj;
                U5.j_2.e(floatInfo, "it");
                // For example, a layer named main requested at 1080x2400 and measured at 1080x2340
                // gives "main:1080x2400->1080x2340".
                return floatInfo.name + ":" + floatInfo.requestedWidth + "x" + floatInfo.requestedHeight + "->" + floatInfo.measuredWidth + "x" + floatInfo.measuredHeight;
            default:
                MappingData mappingData = (MappingData) obj;
                U5.j_2.e(mappingData, "mapping");
                int i = LabelRegistry.version;
                // Encodes the whole MappingData as JSON with the encoder held in
                // LabelRegistry.jsonEncoder.
                String json = ((e5.l) LabelRegistry.jsonEncoder.getValue()).h(MappingData.class, mappingData);
                U5.j_2.d(json, "toJson(...)");
                return json;
        }
    }
}
