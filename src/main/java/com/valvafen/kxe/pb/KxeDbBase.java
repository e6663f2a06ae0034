/*
 * Groups six protobuf lite enums, TaskType, CardStatus, IdType, CardType, TaskStatus and
 * EventStatus, under one holder that cannot be instantiated. Each enum maps between its constants
 * and an int number in the same way: getNumber reads the stored number, and valueOf(int) and
 * forNumber turn a number back into a constant or null. A shared value map and a verifier, both
 * built on valueOf, let the protobuf runtime decode and range-check numbers. Numbering starts at 1
 * in every enum, so 0 maps to null everywhere.
 */
package com.valvafen.kxe.pb;

public final class KxeDbBase {

  /**
   * Private, so the holder is never instantiated; it only nests the enums.
   */
  private KxeDbBase() {}
  /**
   * The body is empty, so calling this leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public enum TaskType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * The first argument is a position that the constructor discards; the second is the number
     * stored and returned by getNumber, so TT_PAY reports 2, not 1.
     */
    TT_INCOME(0, 1),
    TT_PAY(1, 2),
    TT_RETURN(2, 3),
    ;

    /**
     * These repeat the constants' numbers as compile-time ints, usable as switch labels.
     */
    public static final int TT_INCOME_VALUE = 1;
    public static final int TT_PAY_VALUE = 2;
    public static final int TT_RETURN_VALUE = 3;


    public final int getNumber() { return value; }

    /**
     * Looks numbers up by switch, and anything outside 1 to 3 returns null instead of throwing, so
     * valueOf(4) and valueOf(0) both give null and callers must check. This int overload sits
     * beside the enum's built-in valueOf(String).
     */
    public static TaskType valueOf(int value) {
      switch (value) {
        case 1: return TT_INCOME;
        case 2: return TT_PAY;
        case 3: return TT_RETURN;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<TaskType>
        internalGetValueMap() {
      return internalValueMap;
    }

    /**
     * Gives the same result as valueOf(int) for every input.
     */
    public static TaskType forNumber(int value) {
      return valueOf(value);
    }

    /**
     * Builds a new verifier on each call; isInRange is true for exactly 1, 2 and 3 because it only
     * tests valueOf for null.
     */
    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return new com.google.protobuf.Internal.EnumVerifier() {
            public boolean isInRange(int number) {
              return TaskType.valueOf(number) != null;
            }
          };
    }
    /**
     * One shared map whose lookup is valueOf, so unknown numbers come back as null.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<TaskType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<TaskType>() {
            public TaskType findValueByNumber(int number) {
              return TaskType.valueOf(number);
            }
          };

    /**
     * Set once per constant; this is the number getNumber returns.
     */
    private final int value;

    private TaskType(int index, int value) {
      this.value = value;
    }

  }

  /**
   * Follows the same pattern with numbers 1 to 4. The _VALUE constants below are listed in name
   * order rather than number order, but each one matches its constant.
   */
  public enum CardStatus
      implements com.google.protobuf.Internal.EnumLite {
    CS_VERIFIED(0, 1),
    CS_VERIFIED_DELETED(1, 2),
    CS_NOT_VERIFIED(2, 3),
    CS_NOT_VERIFIED_DELETED(3, 4),
    ;

    public static final int CS_NOT_VERIFIED_DELETED_VALUE = 4;
    public static final int CS_NOT_VERIFIED_VALUE = 3;
    public static final int CS_VERIFIED_DELETED_VALUE = 2;
    public static final int CS_VERIFIED_VALUE = 1;


    public final int getNumber() { return value; }

    /**
     * Numbers 1 to 4 resolve; 5, 0 or any negative number gives null.
     */
    public static CardStatus valueOf(int value) {
      switch (value) {
        case 1: return CS_VERIFIED;
        case 2: return CS_VERIFIED_DELETED;
        case 3: return CS_NOT_VERIFIED;
        case 4: return CS_NOT_VERIFIED_DELETED;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CardStatus>
        internalGetValueMap() {
      // Returns the single shared map, unlike internalGetVerifier, which builds a new object on
      // each call.
      return internalValueMap;
    }

    public static CardStatus forNumber(int value) {
      return valueOf(value);
    }

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return new com.google.protobuf.Internal.EnumVerifier() {
            // True for 1 through 4 only.
            public boolean isInRange(int number) {
              return CardStatus.valueOf(number) != null;
            }
          };
    }
    private static com.google.protobuf.Internal.EnumLiteMap<CardStatus>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CardStatus>() {
            public CardStatus findValueByNumber(int number) {
              return CardStatus.valueOf(number);
            }
          };

    private final int value;

    private CardStatus(int index, int value) {
      this.value = value;
    }

  }

  public enum IdType
      implements com.google.protobuf.Internal.EnumLite {
    PEOPLE(0, 1),
    MILITARY(1, 2),
    PASSPORT(2, 3),
    TAIWAN(3, 4),
    ;

    public static final int MILITARY_VALUE = 2;
    public static final int PASSPORT_VALUE = 3;
    public static final int PEOPLE_VALUE = 1;
    public static final int TAIWAN_VALUE = 4;


    public final int getNumber() { return value; }

    /**
     * Only 1 to 4 resolve; for example, forNumber(4) gives TAIWAN and forNumber(5) gives null.
     */
    public static IdType valueOf(int value) {
      switch (value) {
        case 1: return PEOPLE;
        case 2: return MILITARY;
        case 3: return PASSPORT;
        case 4: return TAIWAN;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<IdType>
        internalGetValueMap() {
      return internalValueMap;
    }

    public static IdType forNumber(int value) {
      return valueOf(value);
    }

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return new com.google.protobuf.Internal.EnumVerifier() {
            public boolean isInRange(int number) {
              return IdType.valueOf(number) != null;
            }
          };
    }
    private static com.google.protobuf.Internal.EnumLiteMap<IdType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<IdType>() {
            public IdType findValueByNumber(int number) {
              return IdType.valueOf(number);
            }
          };

    private final int value;

    private IdType(int index, int value) {
      this.value = value;
    }

  }

  public enum CardType
      implements com.google.protobuf.Internal.EnumLite {
    CREDIT_CARD(0, 1),
    DEBIT_CARD(1, 2),
    ;

    public static final int CREDIT_CARD_VALUE = 1;
    public static final int DEBIT_CARD_VALUE = 2;


    public final int getNumber() { return value; }

    /**
     * Only two numbers exist here, so isInRange and the value map reject everything else; for
     * example, 3 gives null.
     */
    public static CardType valueOf(int value) {
      switch (value) {
        case 1: return CREDIT_CARD;
        case 2: return DEBIT_CARD;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CardType>
        internalGetValueMap() {
      return internalValueMap;
    }

    public static CardType forNumber(int value) {
      return valueOf(value);
    }

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return new com.google.protobuf.Internal.EnumVerifier() {
            public boolean isInRange(int number) {
              return CardType.valueOf(number) != null;
            }
          };
    }
    private static com.google.protobuf.Internal.EnumLiteMap<CardType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CardType>() {
            public CardType findValueByNumber(int number) {
              return CardType.valueOf(number);
            }
          };

    /**
     * Set once in the constructor: 1 for CREDIT_CARD and 2 for DEBIT_CARD.
     */
    private final int value;

    private CardType(int index, int value) {
      this.value = value;
    }

  }

  public enum TaskStatus
      implements com.google.protobuf.Internal.EnumLite {
    TS_READY(0, 1),
    TS_PROCESSING(1, 2),
    TS_SUCCESSED(2, 3),
    TS_FAILED(3, 4),
    ;

    public static final int TS_FAILED_VALUE = 4;
    public static final int TS_PROCESSING_VALUE = 2;
    public static final int TS_READY_VALUE = 1;
    public static final int TS_SUCCESSED_VALUE = 3;


    public final int getNumber() { return value; }

    /**
     * Resolves 1 to 4. Because the switch returns null for any other number, the caller must
     * handle a stored status outside that range.
     */
    public static TaskStatus valueOf(int value) {
      switch (value) {
        case 1: return TS_READY;
        case 2: return TS_PROCESSING;
        case 3: return TS_SUCCESSED;
        case 4: return TS_FAILED;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<TaskStatus>
        internalGetValueMap() {
      return internalValueMap;
    }

    public static TaskStatus forNumber(int value) {
      return valueOf(value);
    }

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return new com.google.protobuf.Internal.EnumVerifier() {
            public boolean isInRange(int number) {
              return TaskStatus.valueOf(number) != null;
            }
          };
    }
    private static com.google.protobuf.Internal.EnumLiteMap<TaskStatus>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<TaskStatus>() {
            public TaskStatus findValueByNumber(int number) {
              return TaskStatus.valueOf(number);
            }
          };

    private final int value;

    private TaskStatus(int index, int value) {
      this.value = value;
    }

  }

  public enum EventStatus
      implements com.google.protobuf.Internal.EnumLite {
    ES_READY(0, 1),
    ES_PROCESSING(1, 2),
    ES_SUCCESSED(2, 3),
    ES_FAILED(3, 4),
    ;

    public static final int ES_FAILED_VALUE = 4;
    public static final int ES_PROCESSING_VALUE = 2;
    public static final int ES_READY_VALUE = 1;
    public static final int ES_SUCCESSED_VALUE = 3;


    public final int getNumber() { return value; }

    /**
     * Uses the same numbering as TaskStatus, 1 to 4, but it is a separate type; a TaskStatus
     * converts here only by passing its getNumber through this method, so TS_FAILED, number 4,
     * becomes ES_FAILED.
     */
    public static EventStatus valueOf(int value) {
      switch (value) {
        case 1: return ES_READY;
        case 2: return ES_PROCESSING;
        case 3: return ES_SUCCESSED;
        case 4: return ES_FAILED;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<EventStatus>
        internalGetValueMap() {
      return internalValueMap;
    }

    public static EventStatus forNumber(int value) {
      return valueOf(value);
    }

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      // Builds a new verifier per call, true for 1 to 4.
      return new com.google.protobuf.Internal.EnumVerifier() {
            public boolean isInRange(int number) {
              return EventStatus.valueOf(number) != null;
            }
          };
    }
    private static com.google.protobuf.Internal.EnumLiteMap<EventStatus>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<EventStatus>() {
            public EventStatus findValueByNumber(int number) {
              return EventStatus.valueOf(number);
            }
          };

    private final int value;

    /**
     * Discards index like the other enums, so getNumber returns value.
     */
    private EventStatus(int index, int value) {
      this.value = value;
    }

  }

}
