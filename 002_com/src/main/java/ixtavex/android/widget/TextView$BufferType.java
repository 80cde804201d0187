package ixtavex.android.widget;

/**
 * 缓冲区类型。
 * <ul>
 * <li>EDITABLE：允许修改内容的缓冲区；</li>
 * <li>SPANNABLE：具有一定样式范围的缓冲区；</li>
 * <li>NORMAL：普通的文本。</li>
 * </ul>
 */
public enum TextView$BufferType {
	/** 普通缓冲区 */
    NORMAL,
    /** 具有样式功能的缓冲区 */
    SPANNABLE,
    /** 能够编辑的缓冲区 */
    EDITABLE,
}
