/*
 * Names the server environments, each with a string type and an integer index.
 */
package com.kp.base.sdk.constant;

public enum KPCombineENetType {
    Production("production", 1),
    Test("test", 2),
    Stage("stage", 3),
    Tmp("tmp", 4),
    ;
    private String type;
    private int index;

    KPCombineENetType(String type, int index){
        this.type = type;
        this.index = index;
    }

    /**
     * Searches the values linearly by index and falls back to Production when none matches. For
     * example, getEnum(3) gives Stage, but getEnum(0) or getEnum(9) gives Production.
     */
    public static KPCombineENetType getEnum(int index){
        for (KPCombineENetType type : KPCombineENetType.values()) {
            if (type.getIndex() == index){
                return type;
            }
        }
        return Production;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }
}
