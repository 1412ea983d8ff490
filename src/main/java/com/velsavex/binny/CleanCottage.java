package com.velsavex.binny;

/**
 * The authored cottages of the great chambers (style 4), one per shape. Each stands in the chamber's local
 * corner x 2..6, z 2..6, which no connector of EndlessLayout crosses, and opens towards the chamber.
 * A plan is four layers (y 64..67); a layer is five rows (z 2..6) of five cells (x 2..6):
 * '.' air, '#' wall, '=' ceiling, 'c' broken clock, 't' collar trace.
 */
final class CleanCottage {
    static final String CELLS = ".#=ct";
    static final String[][] PLANS = {
            // square cottage, door in the east wall
            {"#####/#c..#/#..../#...#/#####", "#####/#...#/t..../#...#/#####", "#####/#...#/#...#/#...#/#####", "=====/=====/=====/=====/====="},
            // narrow cottage, door in the south wall
            {"####./#..#./#..#./#.c#./#.##.", "####./#..t./#..#./#..#./#.##.", "####./#..#./#..#./#..#./####.", "====./====./====./====./====."},
            // wide cottage, door in the south wall, clock high on the west wall
            {"...../#####/#..t#/#...#/###.#", "...../#####/#...#/#...#/###.#", "...../#####/c...#/#...#/#####", "...../=====/=====/=====/====="}
    };
    private CleanCottage(){}

    static int cottage(int shape,int x,int y,int z){if(x<2||x>6||z<2||z>6||y<64||y>67)return 0;return CELLS.indexOf(PLANS[shape][y-64].charAt((z-2)*6+x-2));}
}
