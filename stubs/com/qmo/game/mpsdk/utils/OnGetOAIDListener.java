// Stand-in for the maker's MPSDK (not served by any registry): receives the OAID.
package com.qmo.game.mpsdk.utils;

public interface OnGetOAIDListener {
    void complete(String oaid);
}
