package garravan;

import com.kp.base.sdk.model.KPCombineUserModel;

import java.util.Comparator;

public class UserRecencyComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        KPCombineUserModel model1 = (KPCombineUserModel) lhs;
        KPCombineUserModel model2 = (KPCombineUserModel) rhs;
        return Integer.compare(model2.timestamp, model1.timestamp);
    }
}
