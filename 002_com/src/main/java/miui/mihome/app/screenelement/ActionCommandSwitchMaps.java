/*
 * Translates enum constants of ActionCommand's nested types into fixed case numbers, one int array
 * per enum. Each array is indexed by a constant's ordinal and holds 1, 2, 3 and so on for the
 * constants named below, in the order they are assigned. Every other slot stays 0. The static
 * block fills the arrays in the order they appear, and each array is complete once class
 * initialization finishes.
 */
package miui.mihome.app.screenelement;

class ActionCommandSwitchMaps {
    /**
     * Sized from the enum's constant count at run time, so every ordinal is a valid index; any
     * constant not assigned below reads 0.
     */
    static final int[] $SwitchMap$miui$mihome$app$screenelement$ActionCommand$ScreenElementMethodCommand$Method = new int[ActionCommand.ScreenElementMethodCommand.Method.values().length];
    static final int[] $SwitchMap$miui$mihome$app$screenelement$ActionCommand$AnimationProperty$Type;
    static final int[] $SwitchMap$miui$mihome$app$screenelement$ActionCommand$IntentCommand$Type;
    static final int[] $SwitchMap$miui$mihome$app$screenelement$ActionCommand$VariableBinderCommand$Command;

    static {
        // Each assignment has its own try, so a constant missing from the enum at run time raises
        // NoSuchFieldError and leaves only its own slot at 0 while the others are still filled.
        try {
            // The case number does not depend on declaration order: if Reset were declared third,
            // slot 2 would hold 1.
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$ScreenElementMethodCommand$Method[ActionCommand.ScreenElementMethodCommand.Method.Reset.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$ScreenElementMethodCommand$Method[ActionCommand.ScreenElementMethodCommand.Method.Remove.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Allocated here rather than at its declaration, so it exists before the four assignments
        // that follow.
        $SwitchMap$miui$mihome$app$screenelement$ActionCommand$AnimationProperty$Type = new int[ActionCommand.AnimationProperty.Type.values().length];
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$AnimationProperty$Type[ActionCommand.AnimationProperty.Type.PLAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$AnimationProperty$Type[ActionCommand.AnimationProperty.Type.PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$AnimationProperty$Type[ActionCommand.AnimationProperty.Type.RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$AnimationProperty$Type[ActionCommand.AnimationProperty.Type.PLAY_WITH_PARAMS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Six value types get case numbers 1 to 6, in the order STRING, INT, LONG, FLOAT, DOUBLE,
        // BOOLEAN.
        $SwitchMap$miui$mihome$app$screenelement$ActionCommand$IntentCommand$Type = new int[ActionCommand.IntentCommand.Type.values().length];
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$IntentCommand$Type[ActionCommand.IntentCommand.Type.STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$IntentCommand$Type[ActionCommand.IntentCommand.Type.INT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$IntentCommand$Type[ActionCommand.IntentCommand.Type.LONG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$IntentCommand$Type[ActionCommand.IntentCommand.Type.FLOAT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$IntentCommand$Type[ActionCommand.IntentCommand.Type.DOUBLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$IntentCommand$Type[ActionCommand.IntentCommand.Type.BOOLEAN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$miui$mihome$app$screenelement$ActionCommand$VariableBinderCommand$Command = new int[ActionCommand.VariableBinderCommand.Command.values().length];
        try {
            // Refresh is the only constant given a number; every other Command constant reads 0.
            $SwitchMap$miui$mihome$app$screenelement$ActionCommand$VariableBinderCommand$Command[ActionCommand.VariableBinderCommand.Command.Refresh.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
