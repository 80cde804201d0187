package ixtavex.android.widget;

/**
 * 文本对齐方式常量
 */
enum TextView$TextAlign {
	/** 继承 */
	INHERIT,
	/** 按gravity对齐 */
	GRAVITY,
	/** 文本起始位置对齐 */
	TEXT_START,
	/** 文本末尾位置对齐 */
	TEXT_END,
	/** 居中 */
	CENTER,
	/** 在view的起始位置对齐 */
	VIEW_START,
	/** 在view的终止位置对齐 */
	VIEW_END
}
