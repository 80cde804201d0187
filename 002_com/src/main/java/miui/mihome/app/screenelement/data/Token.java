/*
 * Token from the expression tokenizer that holds its type, its text and the tokenizer that
 * produced it. The INVALID default is replaced at once by the type passed in.
 */
package miui.mihome.app.screenelement.data;

public class Token {
    final Expression.Tokenizer tokenizer;
    public String token;
    public Expression.Tokenizer.TokenType type;

    public Token(Expression.Tokenizer tokenizer, Expression.Tokenizer.TokenType tokenType, String data) {
        this.tokenizer = tokenizer;
        this.type = Expression.Tokenizer.TokenType.INVALID;
        this.type = tokenType;
        this.token = data;
    }
}
