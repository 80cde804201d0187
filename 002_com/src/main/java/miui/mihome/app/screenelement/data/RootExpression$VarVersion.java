/*
 * Holds one variable that a cached expression depends on: its registry index, whether it is a
 * number or string variable, and the last version seen. Equality ignores the version, so the
 * version can be updated while the object sits in a hash set.
 */
package miui.mihome.app.screenelement.data;

public class RootExpression$VarVersion {
        int mIndex;
        int mVersion;
        RootExpression$VarVersion$Type type;
        public RootExpression$VarVersion(int index, int startVersion, RootExpression$VarVersion$Type t) {
                this.mIndex = index;
                this.mVersion = startVersion;
                this.type = t;
        }

        @Override
        public int hashCode() {
            // A number index hashes to itself and a string index to a negative value, so a number
            // and a string with the same index hash differently: index 3 gives 3 or -4.
            return type == RootExpression$VarVersion$Type.NUM ? mIndex : (-mIndex-1);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof RootExpression$VarVersion) {
                RootExpression$VarVersion other = (RootExpression$VarVersion) o;
                return other.mIndex == mIndex && other.type == type;
            }

            return false;
        }
    }
