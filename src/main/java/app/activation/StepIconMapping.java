package app.activation;

/** Icon case of each notification action, indexed by ActivationStep ordinal: 2 marks cancel. */
public final class StepIconMapping {
    public static final int[] $SwitchMap$n5$ActivationPhase = new int[ActivationStep.values().length];

    static {
        $SwitchMap$n5$ActivationPhase[ActivationStep.CANCEL.ordinal()] = 2;
    }

    private StepIconMapping() {
    }
}
