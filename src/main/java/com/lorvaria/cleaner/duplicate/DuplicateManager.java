/*
 * Holds one process-wide instance that stores the list adapter so other code can reach it;
 * getAdapter returns null until setAdapter is called.
 */
package com.lorvaria.cleaner.duplicate;

public class DuplicateManager {

    public static String FIRST_USER_KEY = "first_user_duplicate";
    private DuplicateViewAdapt adapter;
    private static final DuplicateManager instance = new DuplicateManager();

    public static DuplicateManager getInstance(){
        return instance;
    }

    public DuplicateViewAdapt getAdapter(){
        return adapter;
    }

    public void setAdapter(DuplicateViewAdapt adapter){
        this.adapter = adapter;
    }

}
