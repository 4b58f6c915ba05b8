/*
 * Holds two runs of public static int fields whose values equal their name suffixes: codeN from 0
 * to 12 and idN from 1 to 22.
 */
package vn.valralio.constants;

/**
 * None of the fields is final, so any code can reassign them at runtime, and they cannot be used
 * as switch case labels.
 */
public final class Codes {
  public static int code0 = 0;
  public static int code1 = 1;
  public static int code2 = 2;
  public static int code3 = 3;
  public static int code4 = 4;
  public static int code5 = 5;
  public static int code6 = 6;
  public static int code7 = 7;
  public static int code8 = 8;
  public static int code9 = 9;
  public static int code10 = 10;
  public static int code11 = 11;
  public static int code12 = 12;

  /**
   * Unlike the code run, which starts at 0, the id run starts at 1.
   */
  public static int id1 = 1;
  public static int id2 = 2;
  public static int id3 = 3;
  public static int id4 = 4;
  public static int id5 = 5;
  public static int id6 = 6;
  public static int id7 = 7;
  public static int id8 = 8;
  public static int id9 = 9;
  public static int id10 = 10;
  public static int id11 = 11;
  public static int id12 = 12;
  public static int id13 = 13;
  public static int id14 = 14;
  public static int id15 = 15;
  public static int id16 = 16;
  public static int id17 = 17;
  public static int id18 = 18;
  public static int id19 = 19;
  public static int id20 = 20;
  public static int id21 = 21;
  public static int id22 = 22;
}
