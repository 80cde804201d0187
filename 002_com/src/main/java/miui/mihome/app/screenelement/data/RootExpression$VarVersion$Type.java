package miui.mihome.app.screenelement.data;

/** Whether a tracked variable is a number or a string variable. */
public enum RootExpression$VarVersion$Type {
    NUM, STR
}
