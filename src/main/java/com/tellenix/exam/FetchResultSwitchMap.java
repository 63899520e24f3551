package com.tellenix.exam;

/**
 * Holds the switch table that maps each {@code FetchResult} constant to its case index.
 */
class FetchResultSwitchMap
{
    /**
     * Indexed by ordinal. 0 means a constant with no case, and each try leaves its slot at 0 if
     * that constant is missing at run time.
     */
    static final int[] caseIndex = new int[FetchResult.values().length];

    static
    {
        try
        {
            caseIndex[FetchResult.Success.ordinal()] = 1;
        } catch (NoSuchFieldError e)
        {
            ;
        }

        try
        {
            caseIndex[FetchResult.Falil.ordinal()] = 2;
        } catch (NoSuchFieldError e)
        {
            ;
        }

        try
        {
            caseIndex[FetchResult.NetError.ordinal()] = 3;
        } catch (NoSuchFieldError e)
        {
            ;
        }
    }
}
