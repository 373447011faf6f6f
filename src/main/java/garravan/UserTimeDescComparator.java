/*
 * Orders user models by timestamp, newest first; equal timestamps compare as 0.
 */
package garravan;

import com.kp.base.sdk.model.KPCombineUserModel;

import java.util.Comparator;

public class UserTimeDescComparator implements Comparator<KPCombineUserModel> {

    @Override
    public int compare(KPCombineUserModel lhs, KPCombineUserModel rhs) {
        return Integer.compare(rhs.timestamp, lhs.timestamp);
    }
}
