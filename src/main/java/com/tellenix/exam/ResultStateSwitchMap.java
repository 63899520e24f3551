package com.tellenix.exam;

/**
 * Holds the switch table that maps each {@code ResultState} constant to its case index.
 */
class ResultStateSwitchMap
{
    static final int[] $SwitchMap$com$tellenix$exam$ResultState = new int[FetchResult.values().length];

    static
    {
        try
        {
            $SwitchMap$com$tellenix$exam$ResultState[FetchResult.Success.ordinal()] = 1;
        } catch (NoSuchFieldError e)
        {
            ;
        }

        try
        {
            $SwitchMap$com$tellenix$exam$ResultState[FetchResult.Falil.ordinal()] = 2;
        } catch (NoSuchFieldError e)
        {
            ;
        }

        try
        {
            $SwitchMap$com$tellenix$exam$ResultState[FetchResult.NetError.ordinal()] = 3;
        } catch (NoSuchFieldError e)
        {
            ;
        }
    }
}
