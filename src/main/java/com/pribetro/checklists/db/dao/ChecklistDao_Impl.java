/*
 * Stores and reads Checklist objects in the SQLite table checklists through Room, turning each
 * object into nineteen columns and back. Writes go through one insertion adapter and four shared
 * delete statements, each run inside a database transaction on Room's coroutine executor, while
 * the three replaceAll methods run inherited ChecklistDao logic inside one transaction. One-shot
 * reads bind their arguments, walk a cursor and rebuild Checklist objects with the shared
 * Converters instance; three LiveData queries rerun whenever the checklists table changes. The
 * column list in the INSERT, the bind indexes and the by-name column lookups in every reader must
 * stay in step with each other and with the Checklist constructor.
 */
package com.pribetro.checklists.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pribetro.checklists.db.entity.Checklist;
import com.pribetro.checklists.db.entity.ChecklistContent;
import com.pribetro.checklists.db.room.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Implements the abstract queries of ChecklistDao against the single RoomDatabase handed to the
 * constructor; every adapter and query below is tied to that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChecklistDao_Impl extends ChecklistDao {
  // Database used for every statement, cursor and transaction in this class, including the
  // withTransaction calls around the inherited replaceAll methods.
  private final RoomDatabase __db;

  // Turns one Checklist into one execution of the INSERT OR REPLACE below; insert passes it the
  // whole list so every row is written inside the same transaction.
  private final EntityInsertionAdapter<Checklist> __insertionAdapterOfChecklist;

  // One converter instance shared by the insert binding and every reader, so the list, state and
  // content columns are encoded and decoded by the same code in both directions.
  private final Converters __converters = new Converters();

  // Reusable compiled DELETE for template rows; each use must acquire it before binding and
  // release it afterwards so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTemplates;

  // Reusable compiled DELETE for finished rows of one work item; its single placeholder is bound
  // in deleteAllDone.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDone;

  // Reusable compiled DELETE for draft rows already flagged as sent; it takes no arguments.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDraftsSentToBackend;

  // Reusable compiled DELETE keyed on remoteId; its single placeholder is bound in
  // deleteByRemoteId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  // Only builds the adapter objects; the SQL returned by each createQuery is compiled when the
  // adapter is first acquired, not here.
  public ChecklistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding for insert: the order of the nineteen placeholders must match the column list
    // exactly, since SQLite assigns values by position and a shifted index would store data in the
    // wrong column without any error.
    this.__insertionAdapterOfChecklist = new EntityInsertionAdapter<Checklist>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that collides with an existing one on the primary key or a
        // unique constraint makes SQLite delete the old row and insert the new one, so writing an
        // already stored checklist overwrites every column instead of failing.
        return "INSERT OR REPLACE INTO `checklists` (`id`,`remoteId`,`title`,`showDescription`,`fullyExpanded`,`sendAfterFinish`,`allowTags`,`lockAnswers`,`visibleInMobile`,`departmentIds`,`recipientEmails`,`description`,`tagList`,`reportedOnWorkItemId`,`reportedOnUserId`,`state`,`serialNumber`,`content`,`sentToBackend`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 19 in column order; nullable text and wrapper fields are bound as
      // SQL NULL rather than as an empty string or zero.
      @Override
      public void bind(SupportSQLiteStatement stmt, Checklist value) {
        // A null id is bound as NULL instead of being passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // remoteId is a primitive int, so this column always receives a number and is never NULL
        // when written through this adapter.
        stmt.bindLong(2, value.getRemoteId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // Booleans are stored as 1 or 0; every reader turns any non-zero value back into true, so
        // the stored values round-trip unchanged.
        final int _tmp;
        _tmp = value.getShowDescription() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFullyExpanded() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSendAfterFinish() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getAllowTags() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getLockAnswers() ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getVisibleInMobile() ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        // The department id list is packed into one text value by the converter; if the converter
        // returns null the column gets NULL.
        final String _tmp_6 = __converters.fromIntList(value.getDepartmentIds());
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_6);
        }
        // Recipient emails are packed the same way into one text column, with a null converter
        // result stored as NULL.
        final String _tmp_7 = __converters.fromStringList(value.getRecipientEmails());
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        // tagList is already a single string and is stored as it is, with null kept as NULL.
        if (value.getTagList() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTagList());
        }
        // Wrapper Integer fields keep null as NULL rather than 0, so the readers' isNull checks
        // can tell an unset work item from an id of 0.
        if (value.getReportedOnWorkItemId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getReportedOnWorkItemId());
        }
        // Same rule for the reporting user: null stays NULL, which also means getDraftsByUserId
        // can never match such a row.
        if (value.getReportedOnUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getReportedOnUserId());
        }
        // State is stored as the converter's text; the delete statements and LiveData queries
        // compare this column to literal strings such as 'done' and 'pending', so they match only
        // rows whose stored text is exactly that string.
        final String _tmp_8 = __converters.fromAnswerState(value.getState());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
        // A null serial number is stored as NULL; in the descending sort of the LiveData queries
        // SQLite places NULL after every number.
        if (value.getSerialNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getSerialNumber());
        }
        // The whole checklist content is serialized by the converter into one text column and
        // restored with toChecklistContent when read.
        final String _tmp_9 = __converters.fromChecklistContent(value.getContent());
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_9);
        }
        // sentToBackend is the last placeholder, index 19; getChecklistsToSend selects rows where
        // it is 0 and the draft queries use it to keep unsent finished rows.
        final int _tmp_10;
        _tmp_10 = value.getSentToBackend() ? 1 : 0;
        stmt.bindLong(19, _tmp_10);
      }
    };
    // Removes every row whose state text is 'unknown', the same condition getTemplates uses, so
    // after this runs that LiveData delivers an empty list.
    this.__preparedStmtOfDeleteAllTemplates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM checklists WHERE state = 'unknown'";
        return _query;
      }
    };
    // Removes finished rows of one work item only; rows in any other state, or finished rows of
    // other work items, are kept.
    this.__preparedStmtOfDeleteAllDone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM checklists WHERE state = 'done' AND reportedOnWorkItemId = ?";
        return _query;
      }
    };
    // Removes rows in state pending or pending_signature that are already flagged as sent;
    // finished rows are never matched, whatever their flag. The line breaks and spaces in the
    // string are ignored by SQLite.
    this.__preparedStmtOfDeleteAllDraftsSentToBackend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM checklists\n"
                + "        WHERE sentToBackend = 1 AND (\n"
                + "            state = 'pending'\n"
                + "            OR state = 'pending_signature'\n"
                + "        )";
        return _query;
      }
    };
    // Removes every row carrying the given remoteId, not just the first one found.
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM checklists WHERE remoteId = ?";
        return _query;
      }
    };
  }

  // Writes the whole list inside one transaction on Room's transaction executor, so either all
  // rows are stored or, if one insert throws, none are; an empty list commits a transaction that
  // changes nothing.
  @Override
  public Object insert(final List<Checklist> checklists, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Starting the transaction before any insert is what groups the list into one commit.
        __db.beginTransaction();
        try {
          __insertionAdapterOfChecklist.insert(checklists);
          // Marked successful only after every row has been inserted; endTransaction in the
          // finally block commits when this flag is set and rolls back otherwise.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the inherited body of replaceAllTemplates inside one Room transaction, so all the
  // database calls it makes commit together or are rolled back together if it throws; Room
  // refreshes the LiveData queries after the transaction ends, so they never deliver a
  // half-finished replacement.
  @Override
  public Object replaceAllTemplates(final List<Checklist> checklists,
      Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        // ChecklistDao_Impl.super reaches the concrete superclass body; calling this override
        // again here would re-enter withTransaction endlessly.
        return ChecklistDao_Impl.super.replaceAllTemplates(checklists, __cont);
      }
    }, $completion);
  }

  // Same transaction wrapper as replaceAllTemplates, around the inherited replacement of drafts
  // already flagged as sent.
  @Override
  public Object replaceAllDraftsSentToBackend(final List<Checklist> checklists,
      Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        // Delegates to the superclass body with the caller's list unchanged, inside the
        // transaction opened above.
        return ChecklistDao_Impl.super.replaceAllDraftsSentToBackend(checklists, __cont);
      }
    }, $completion);
  }

  // Wraps the inherited replaceAllDone in one transaction; workItemId is passed through unchanged,
  // including when it is null.
  @Override
  public Object replaceAllDone(final Integer workItemId, final List<Checklist> checklists,
      Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        // The superclass body runs with the same work item id and list; any exception it throws
        // rolls back all of its writes.
        return ChecklistDao_Impl.super.replaceAllDone(workItemId, checklists, __cont);
      }
    }, $completion);
  }

  // Deletes template rows on the transaction executor: the shared statement is acquired first,
  // executed inside a transaction, and released in the finally block whether the delete succeeds
  // or throws.
  @Override
  public Object deleteAllTemplates(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire hands out the compiled statement; it has to happen before execution and be
        // paired with the release below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTemplates.acquire();
        __db.beginTransaction();
        try {
          // Executes the delete; the number of removed rows that this call returns is not used, so
          // the method yields Unit even when nothing matched.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released only after endTransaction, so the statement is handed back for reuse once the
          // transaction is settled.
          __preparedStmtOfDeleteAllTemplates.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes finished rows of one work item. Example: workItemId 12 removes every row with state
  // 'done' and reportedOnWorkItemId 12; a null workItemId binds NULL, and because `= NULL` is
  // never true in SQL that call deletes nothing.
  @Override
  public Object deleteAllDone(final Integer workItemId, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDone.acquire();
        // Index 1 is the statement's only placeholder; it is bound before the transaction begins.
        int _argIndex = 1;
        if (workItemId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, workItemId);
        }
        // The delete runs in its own transaction and is committed only when
        // setTransactionSuccessful is reached.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release in the finally block also runs when the delete throws, so the shared statement
          // is returned in every case.
          __preparedStmtOfDeleteAllDone.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes pending and pending_signature rows already flagged as sent, in one transaction; with
  // no matching rows the call simply commits nothing.
  @Override
  public Object deleteAllDraftsSentToBackend(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // No arguments to bind, so execution follows the acquire directly.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDraftsSentToBackend.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Returned for reuse after the transaction ends, also on failure.
          __preparedStmtOfDeleteAllDraftsSentToBackend.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes every row with the given remoteId; an id with no rows is a no-op that still commits an
  // empty transaction.
  @Override
  public Object deleteByRemoteId(final int remoteId, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRemoteId.acquire();
        int _argIndex = 1;
        // remoteId is a primitive int, so no null branch is needed here.
        _stmt.bindLong(_argIndex, remoteId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction, as in the other delete methods.
          __preparedStmtOfDeleteByRemoteId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up the local id for a remoteId on Room's query executor, outside any explicit
  // transaction. Returns null both when no row matches and when the matching row's id is NULL; if
  // several rows share the remoteId, only the first one the cursor returns is used, and with no
  // ORDER BY that choice is not fixed.
  @Override
  public Object getLocalIdByRemoteId(final int remoteId, Continuation<? super String> $completion) {
    final String _sql = "SELECT id FROM checklists WHERE remoteId = ?";
    // Takes a pooled query object sized for one argument; it is bound here on the calling thread
    // and released inside call after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    return CoroutinesRoom.execute(__db, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        // Runs the query without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // moveToFirst is false for an empty result, which sends control to the null branch
          // below.
          if (_cursor.moveToFirst()) {
            // Column 0 is the only selected column, id; the isNull check returns null rather than
            // reading a NULL value as text.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Cursor closed and pooled query released in the finally block, so both happen even if
          // reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Loads one full Checklist by its local id, or null when no row matches. A null localId binds
  // NULL and `id = NULL` never matches in SQL, so that call always yields null.
  @Override
  public Object getChecklistByLocalId(final String localId,
      Continuation<? super Checklist> $completion) {
    final String _sql = "SELECT * FROM checklists WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    // Read-only, so the callable runs on the query executor rather than the transaction executor.
    return CoroutinesRoom.execute(__db, false, new Callable<Checklist>() {
      @Override
      public Checklist call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, so the mapping below does not
          // depend on the table's column order; a name missing from the result makes this lookup
          // throw before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShowDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "showDescription");
          final int _cursorIndexOfFullyExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyExpanded");
          final int _cursorIndexOfSendAfterFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAfterFinish");
          final int _cursorIndexOfAllowTags = CursorUtil.getColumnIndexOrThrow(_cursor, "allowTags");
          final int _cursorIndexOfLockAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAnswers");
          final int _cursorIndexOfVisibleInMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInMobile");
          final int _cursorIndexOfDepartmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentIds");
          final int _cursorIndexOfRecipientEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientEmails");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "tagList");
          final int _cursorIndexOfReportedOnWorkItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnWorkItemId");
          final int _cursorIndexOfReportedOnUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnUserId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSentToBackend = CursorUtil.getColumnIndexOrThrow(_cursor, "sentToBackend");
          final Checklist _result;
          // Only the first row is mapped; any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpShowDescription;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowDescription);
            // Any non-zero stored value becomes true; a row written by insert holds 1 or 0, so 1
            // reads back as true and 0 as false.
            _tmpShowDescription = _tmp != 0;
            final boolean _tmpFullyExpanded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFullyExpanded);
            _tmpFullyExpanded = _tmp_1 != 0;
            final boolean _tmpSendAfterFinish;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendAfterFinish);
            _tmpSendAfterFinish = _tmp_2 != 0;
            final boolean _tmpAllowTags;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAllowTags);
            _tmpAllowTags = _tmp_3 != 0;
            final boolean _tmpLockAnswers;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLockAnswers);
            _tmpLockAnswers = _tmp_4 != 0;
            final boolean _tmpVisibleInMobile;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfVisibleInMobile);
            _tmpVisibleInMobile = _tmp_5 != 0;
            final List<Integer> _tmpDepartmentIds;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfDepartmentIds);
            // The department list is rebuilt from its stored text by the same converter instance
            // that packed it.
            _tmpDepartmentIds = __converters.toIntList(_tmp_6);
            final List<String> _tmpRecipientEmails;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfRecipientEmails);
            // Recipient emails are unpacked from their single text column the same way.
            _tmpRecipientEmails = __converters.toStringList(_tmp_7);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTagList;
            _tmpTagList = _cursor.getString(_cursorIndexOfTagList);
            final Integer _tmpReportedOnWorkItemId;
            // Checking isNull first keeps an unset work item as null; reading with getInt alone
            // would report it as 0.
            if (_cursor.isNull(_cursorIndexOfReportedOnWorkItemId)) {
              _tmpReportedOnWorkItemId = null;
            } else {
              _tmpReportedOnWorkItemId = _cursor.getInt(_cursorIndexOfReportedOnWorkItemId);
            }
            final Integer _tmpReportedOnUserId;
            if (_cursor.isNull(_cursorIndexOfReportedOnUserId)) {
              _tmpReportedOnUserId = null;
            } else {
              _tmpReportedOnUserId = _cursor.getInt(_cursorIndexOfReportedOnUserId);
            }
            final Checklist.AnswerState _tmpState;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfState);
            // The stored state text is turned back into a Checklist.AnswerState by the converter.
            _tmpState = __converters.toAnswerState(_tmp_8);
            final Integer _tmpSerialNumber;
            // Serial number keeps NULL as null for the same reason as the two id columns above.
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
            }
            final ChecklistContent _tmpContent;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfContent);
            // The serialized content text is restored into a ChecklistContent object.
            _tmpContent = __converters.toChecklistContent(_tmp_9);
            final boolean _tmpSentToBackend;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfSentToBackend);
            _tmpSentToBackend = _tmp_10 != 0;
            // Arguments follow the Checklist constructor order, which matches the column order of
            // the INSERT; all nineteen values are passed.
            _result = new Checklist(_tmpId,_tmpRemoteId,_tmpTitle,_tmpShowDescription,_tmpFullyExpanded,_tmpSendAfterFinish,_tmpAllowTags,_tmpLockAnswers,_tmpVisibleInMobile,_tmpDepartmentIds,_tmpRecipientEmails,_tmpDescription,_tmpTagList,_tmpReportedOnWorkItemId,_tmpReportedOnUserId,_tmpState,_tmpSerialNumber,_tmpContent,_tmpSentToBackend);
          } else {
            // No matching row yields null rather than an exception, so callers must handle a
            // missing checklist.
            _result = null;
          }
          return _result;
        } finally {
          // Cursor and pooled query are released in the finally block whether mapping succeeds or
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Loads one full Checklist by remoteId, or null when none matches; if several rows share the
  // remoteId only the first returned row is mapped, and with no ORDER BY which one comes first is
  // not fixed.
  @Override
  public Object getChecklistByRemoteId(final int remoteId,
      Continuation<? super Checklist> $completion) {
    final String _sql = "SELECT * FROM checklists WHERE remoteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The primitive int is bound directly; this query has no null case for its argument.
    _statement.bindLong(_argIndex, remoteId);
    return CoroutinesRoom.execute(__db, false, new Callable<Checklist>() {
      @Override
      public Checklist call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // By-name lookups again, so this mapping keeps working if the table's physical column
          // order differs from the INSERT list.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShowDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "showDescription");
          final int _cursorIndexOfFullyExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyExpanded");
          final int _cursorIndexOfSendAfterFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAfterFinish");
          final int _cursorIndexOfAllowTags = CursorUtil.getColumnIndexOrThrow(_cursor, "allowTags");
          final int _cursorIndexOfLockAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAnswers");
          final int _cursorIndexOfVisibleInMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInMobile");
          final int _cursorIndexOfDepartmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentIds");
          final int _cursorIndexOfRecipientEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientEmails");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "tagList");
          final int _cursorIndexOfReportedOnWorkItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnWorkItemId");
          final int _cursorIndexOfReportedOnUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnUserId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSentToBackend = CursorUtil.getColumnIndexOrThrow(_cursor, "sentToBackend");
          final Checklist _result;
          // A false moveToFirst means no row has this remoteId and leads to the null result below.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpShowDescription;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowDescription);
            // Stored 1 reads back as true, 0 as false.
            _tmpShowDescription = _tmp != 0;
            final boolean _tmpFullyExpanded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFullyExpanded);
            _tmpFullyExpanded = _tmp_1 != 0;
            final boolean _tmpSendAfterFinish;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendAfterFinish);
            _tmpSendAfterFinish = _tmp_2 != 0;
            final boolean _tmpAllowTags;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAllowTags);
            _tmpAllowTags = _tmp_3 != 0;
            final boolean _tmpLockAnswers;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLockAnswers);
            _tmpLockAnswers = _tmp_4 != 0;
            final boolean _tmpVisibleInMobile;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfVisibleInMobile);
            _tmpVisibleInMobile = _tmp_5 != 0;
            final List<Integer> _tmpDepartmentIds;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfDepartmentIds);
            _tmpDepartmentIds = __converters.toIntList(_tmp_6);
            final List<String> _tmpRecipientEmails;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfRecipientEmails);
            _tmpRecipientEmails = __converters.toStringList(_tmp_7);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTagList;
            _tmpTagList = _cursor.getString(_cursorIndexOfTagList);
            final Integer _tmpReportedOnWorkItemId;
            // A NULL work item stays null instead of turning into 0.
            if (_cursor.isNull(_cursorIndexOfReportedOnWorkItemId)) {
              _tmpReportedOnWorkItemId = null;
            } else {
              _tmpReportedOnWorkItemId = _cursor.getInt(_cursorIndexOfReportedOnWorkItemId);
            }
            final Integer _tmpReportedOnUserId;
            if (_cursor.isNull(_cursorIndexOfReportedOnUserId)) {
              _tmpReportedOnUserId = null;
            } else {
              _tmpReportedOnUserId = _cursor.getInt(_cursorIndexOfReportedOnUserId);
            }
            final Checklist.AnswerState _tmpState;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfState);
            // State text decoded through the shared converter, the reverse of fromAnswerState in
            // the insert binding.
            _tmpState = __converters.toAnswerState(_tmp_8);
            final Integer _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
            }
            final ChecklistContent _tmpContent;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = __converters.toChecklistContent(_tmp_9);
            final boolean _tmpSentToBackend;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfSentToBackend);
            _tmpSentToBackend = _tmp_10 != 0;
            // Built with the same argument order as the other readers and the insert binding.
            _result = new Checklist(_tmpId,_tmpRemoteId,_tmpTitle,_tmpShowDescription,_tmpFullyExpanded,_tmpSendAfterFinish,_tmpAllowTags,_tmpLockAnswers,_tmpVisibleInMobile,_tmpDepartmentIds,_tmpRecipientEmails,_tmpDescription,_tmpTagList,_tmpReportedOnWorkItemId,_tmpReportedOnUserId,_tmpState,_tmpSerialNumber,_tmpContent,_tmpSentToBackend);
          } else {
            // No row with this remoteId gives null.
            _result = null;
          }
          return _result;
        } finally {
          // Resources freed in the finally block, also when the converters throw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every row whose sentToBackend flag is 0. There is no state filter, so any unsent row
  // is included whatever its state; when nothing is pending the result is an empty list, never
  // null.
  @Override
  public Object getChecklistsToSend(Continuation<? super List<Checklist>> $completion) {
    final String _sql = "SELECT * FROM checklists WHERE sentToBackend = 0";
    // Zero argument slots: the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Checklist>>() {
      @Override
      public List<Checklist> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShowDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "showDescription");
          final int _cursorIndexOfFullyExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyExpanded");
          final int _cursorIndexOfSendAfterFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAfterFinish");
          final int _cursorIndexOfAllowTags = CursorUtil.getColumnIndexOrThrow(_cursor, "allowTags");
          final int _cursorIndexOfLockAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAnswers");
          final int _cursorIndexOfVisibleInMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInMobile");
          final int _cursorIndexOfDepartmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentIds");
          final int _cursorIndexOfRecipientEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientEmails");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "tagList");
          final int _cursorIndexOfReportedOnWorkItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnWorkItemId");
          final int _cursorIndexOfReportedOnUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnUserId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSentToBackend = CursorUtil.getColumnIndexOrThrow(_cursor, "sentToBackend");
          // List capacity is taken from the row count, so filling it does not resize; with no rows
          // the list is simply empty.
          final List<Checklist> _result = new ArrayList<Checklist>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once.
          while (_cursor.moveToNext()) {
            final Checklist _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpShowDescription;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowDescription);
            _tmpShowDescription = _tmp != 0;
            final boolean _tmpFullyExpanded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFullyExpanded);
            _tmpFullyExpanded = _tmp_1 != 0;
            final boolean _tmpSendAfterFinish;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendAfterFinish);
            _tmpSendAfterFinish = _tmp_2 != 0;
            final boolean _tmpAllowTags;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAllowTags);
            _tmpAllowTags = _tmp_3 != 0;
            final boolean _tmpLockAnswers;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLockAnswers);
            _tmpLockAnswers = _tmp_4 != 0;
            final boolean _tmpVisibleInMobile;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfVisibleInMobile);
            _tmpVisibleInMobile = _tmp_5 != 0;
            final List<Integer> _tmpDepartmentIds;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfDepartmentIds);
            // Each row's department list is decoded separately, giving every Checklist its own
            // list object from the converter.
            _tmpDepartmentIds = __converters.toIntList(_tmp_6);
            final List<String> _tmpRecipientEmails;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfRecipientEmails);
            _tmpRecipientEmails = __converters.toStringList(_tmp_7);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTagList;
            _tmpTagList = _cursor.getString(_cursorIndexOfTagList);
            final Integer _tmpReportedOnWorkItemId;
            if (_cursor.isNull(_cursorIndexOfReportedOnWorkItemId)) {
              _tmpReportedOnWorkItemId = null;
            } else {
              // Null-preserving read of the work item id, as in the single-row readers.
              _tmpReportedOnWorkItemId = _cursor.getInt(_cursorIndexOfReportedOnWorkItemId);
            }
            final Integer _tmpReportedOnUserId;
            if (_cursor.isNull(_cursorIndexOfReportedOnUserId)) {
              _tmpReportedOnUserId = null;
            } else {
              _tmpReportedOnUserId = _cursor.getInt(_cursorIndexOfReportedOnUserId);
            }
            final Checklist.AnswerState _tmpState;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfState);
            _tmpState = __converters.toAnswerState(_tmp_8);
            final Integer _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
            }
            final ChecklistContent _tmpContent;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = __converters.toChecklistContent(_tmp_9);
            final boolean _tmpSentToBackend;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfSentToBackend);
            _tmpSentToBackend = _tmp_10 != 0;
            // Each row is mapped into a fresh Checklist with the constructor order used throughout
            // this class.
            _item = new Checklist(_tmpId,_tmpRemoteId,_tmpTitle,_tmpShowDescription,_tmpFullyExpanded,_tmpSendAfterFinish,_tmpAllowTags,_tmpLockAnswers,_tmpVisibleInMobile,_tmpDepartmentIds,_tmpRecipientEmails,_tmpDescription,_tmpTagList,_tmpReportedOnWorkItemId,_tmpReportedOnUserId,_tmpState,_tmpSerialNumber,_tmpContent,_tmpSentToBackend);
            // Rows are appended in cursor order; without an ORDER BY that order is whatever SQLite
            // returns.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and pooled query released once all rows have been read, or if mapping fails
          // partway.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the smallest remoteId in the table, or null when the table is empty. Example: rows
  // with remoteIds 5, -2 and 7 sort as -2, 5, 7 and LIMIT 1 keeps -2. SQLite puts NULL first in
  // ascending order, so a row with a NULL remoteId would make the result null; rows written by
  // insert always carry a number.
  @Override
  public Object getMinRemoteId(Continuation<? super Integer> $completion) {
    final String _sql = "SELECT remoteId FROM checklists ORDER BY remoteId ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            // A NULL in the single selected column becomes null instead of 0.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            // No rows at all also yields null, so callers cannot tell an empty table from a NULL
            // remoteId.
            _result = null;
          }
          return _result;
        } finally {
          // Released in the finally block as in the other one-shot queries.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Observable list of template rows, those with state 'unknown'. Sorted by title, then by
  // serialNumber from high to low: rows ("A", 3), ("B", 9), ("A", 1) arrive as A/3, A/1, B/9. The
  // query runs when the LiveData becomes active and again whenever the checklists table is
  // changed.
  @Override
  public LiveData<List<Checklist>> getTemplates() {
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM checklists\n"
            + "        WHERE state = 'unknown'\n"
            + "        ORDER BY title ASC, serialNumber DESC\n"
            + "    ";
    // The query object is acquired once for the life of this LiveData; every rerun reuses it, so
    // it cannot be released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming checklists makes every committed write to that table trigger a rerun; the false flag
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"checklists"}, false, new Callable<List<Checklist>>() {
      @Override
      public List<Checklist> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShowDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "showDescription");
          final int _cursorIndexOfFullyExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyExpanded");
          final int _cursorIndexOfSendAfterFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAfterFinish");
          final int _cursorIndexOfAllowTags = CursorUtil.getColumnIndexOrThrow(_cursor, "allowTags");
          final int _cursorIndexOfLockAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAnswers");
          final int _cursorIndexOfVisibleInMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInMobile");
          final int _cursorIndexOfDepartmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentIds");
          final int _cursorIndexOfRecipientEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientEmails");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "tagList");
          final int _cursorIndexOfReportedOnWorkItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnWorkItemId");
          final int _cursorIndexOfReportedOnUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnUserId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSentToBackend = CursorUtil.getColumnIndexOrThrow(_cursor, "sentToBackend");
          // Each run builds a new list, so observers receive a fresh list after every change,
          // empty when no templates exist.
          final List<Checklist> _result = new ArrayList<Checklist>(_cursor.getCount());
          // Every row is mapped, in the order set by the ORDER BY clause.
          while (_cursor.moveToNext()) {
            final Checklist _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpShowDescription;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowDescription);
            _tmpShowDescription = _tmp != 0;
            final boolean _tmpFullyExpanded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFullyExpanded);
            _tmpFullyExpanded = _tmp_1 != 0;
            final boolean _tmpSendAfterFinish;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendAfterFinish);
            _tmpSendAfterFinish = _tmp_2 != 0;
            final boolean _tmpAllowTags;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAllowTags);
            _tmpAllowTags = _tmp_3 != 0;
            final boolean _tmpLockAnswers;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLockAnswers);
            _tmpLockAnswers = _tmp_4 != 0;
            final boolean _tmpVisibleInMobile;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfVisibleInMobile);
            _tmpVisibleInMobile = _tmp_5 != 0;
            final List<Integer> _tmpDepartmentIds;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfDepartmentIds);
            // Department list decoded per row through the shared converter.
            _tmpDepartmentIds = __converters.toIntList(_tmp_6);
            final List<String> _tmpRecipientEmails;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfRecipientEmails);
            _tmpRecipientEmails = __converters.toStringList(_tmp_7);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTagList;
            _tmpTagList = _cursor.getString(_cursorIndexOfTagList);
            final Integer _tmpReportedOnWorkItemId;
            if (_cursor.isNull(_cursorIndexOfReportedOnWorkItemId)) {
              _tmpReportedOnWorkItemId = null;
            } else {
              _tmpReportedOnWorkItemId = _cursor.getInt(_cursorIndexOfReportedOnWorkItemId);
            }
            final Integer _tmpReportedOnUserId;
            if (_cursor.isNull(_cursorIndexOfReportedOnUserId)) {
              _tmpReportedOnUserId = null;
            } else {
              _tmpReportedOnUserId = _cursor.getInt(_cursorIndexOfReportedOnUserId);
            }
            final Checklist.AnswerState _tmpState;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfState);
            // State decoded per row; for this query it is whatever the converter makes of the text
            // 'unknown'.
            _tmpState = __converters.toAnswerState(_tmp_8);
            final Integer _tmpSerialNumber;
            // A NULL serial number stays null; such rows come last within their title because of
            // the descending sort.
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
            }
            final ChecklistContent _tmpContent;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = __converters.toChecklistContent(_tmp_9);
            final boolean _tmpSentToBackend;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfSentToBackend);
            _tmpSentToBackend = _tmp_10 != 0;
            // Same constructor order as everywhere else in this class.
            _item = new Checklist(_tmpId,_tmpRemoteId,_tmpTitle,_tmpShowDescription,_tmpFullyExpanded,_tmpSendAfterFinish,_tmpAllowTags,_tmpLockAnswers,_tmpVisibleInMobile,_tmpDepartmentIds,_tmpRecipientEmails,_tmpDescription,_tmpTagList,_tmpReportedOnWorkItemId,_tmpReportedOnUserId,_tmpState,_tmpSerialNumber,_tmpContent,_tmpSentToBackend);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object stays bound for the next rerun.
          _cursor.close();
        }
      }

      // finalize releases the pooled query when the callable is garbage collected; it is the only
      // release point for this LiveData's query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable drafts of one user: rows in state pending or pending_signature whatever their sent
  // flag, plus finished rows not yet sent. Example: a 'done' row with sentToBackend 1 is left out,
  // while a 'pending' row with sentToBackend 1 is included. Sorted by title, then serialNumber
  // descending.
  @Override
  public LiveData<List<Checklist>> getDraftsByUserId(final int reportedOnUserId) {
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM checklists\n"
            + "        WHERE reportedOnUserId = ? AND (\n"
            + "            state = 'pending'\n"
            + "            OR state = 'pending_signature'\n"
            + "            OR (state = 'done' AND sentToBackend = 0)\n"
            + "        )\n"
            + "        ORDER BY title ASC, serialNumber DESC\n"
            + "    ";
    // One argument slot, filled once below and reused for every rerun of this LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The user id is fixed when this method is called; watching another user needs a new call and
    // a new LiveData.
    _statement.bindLong(_argIndex, reportedOnUserId);
    // Reruns whenever checklists changes, including writes to rows of other users, since
    // invalidation is tracked per table.
    return __db.getInvalidationTracker().createLiveData(new String[] {"checklists"}, false, new Callable<List<Checklist>>() {
      @Override
      public List<Checklist> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShowDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "showDescription");
          final int _cursorIndexOfFullyExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyExpanded");
          final int _cursorIndexOfSendAfterFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAfterFinish");
          final int _cursorIndexOfAllowTags = CursorUtil.getColumnIndexOrThrow(_cursor, "allowTags");
          final int _cursorIndexOfLockAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAnswers");
          final int _cursorIndexOfVisibleInMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInMobile");
          final int _cursorIndexOfDepartmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentIds");
          final int _cursorIndexOfRecipientEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientEmails");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "tagList");
          final int _cursorIndexOfReportedOnWorkItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnWorkItemId");
          final int _cursorIndexOfReportedOnUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnUserId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSentToBackend = CursorUtil.getColumnIndexOrThrow(_cursor, "sentToBackend");
          // Fresh list on every run; empty when the user has no drafts.
          final List<Checklist> _result = new ArrayList<Checklist>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Checklist _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpShowDescription;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowDescription);
            _tmpShowDescription = _tmp != 0;
            final boolean _tmpFullyExpanded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFullyExpanded);
            _tmpFullyExpanded = _tmp_1 != 0;
            final boolean _tmpSendAfterFinish;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendAfterFinish);
            _tmpSendAfterFinish = _tmp_2 != 0;
            final boolean _tmpAllowTags;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAllowTags);
            _tmpAllowTags = _tmp_3 != 0;
            final boolean _tmpLockAnswers;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLockAnswers);
            _tmpLockAnswers = _tmp_4 != 0;
            final boolean _tmpVisibleInMobile;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfVisibleInMobile);
            _tmpVisibleInMobile = _tmp_5 != 0;
            final List<Integer> _tmpDepartmentIds;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfDepartmentIds);
            // Decodes the stored department text for each draft row.
            _tmpDepartmentIds = __converters.toIntList(_tmp_6);
            final List<String> _tmpRecipientEmails;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfRecipientEmails);
            _tmpRecipientEmails = __converters.toStringList(_tmp_7);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTagList;
            _tmpTagList = _cursor.getString(_cursorIndexOfTagList);
            final Integer _tmpReportedOnWorkItemId;
            if (_cursor.isNull(_cursorIndexOfReportedOnWorkItemId)) {
              _tmpReportedOnWorkItemId = null;
            } else {
              _tmpReportedOnWorkItemId = _cursor.getInt(_cursorIndexOfReportedOnWorkItemId);
            }
            final Integer _tmpReportedOnUserId;
            // Rows are matched on a non-null reportedOnUserId, yet the same null-preserving read
            // is kept here.
            if (_cursor.isNull(_cursorIndexOfReportedOnUserId)) {
              _tmpReportedOnUserId = null;
            } else {
              _tmpReportedOnUserId = _cursor.getInt(_cursorIndexOfReportedOnUserId);
            }
            final Checklist.AnswerState _tmpState;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfState);
            // Draft rows decode to whichever AnswerState the converter maps 'pending',
            // 'pending_signature' or 'done' to.
            _tmpState = __converters.toAnswerState(_tmp_8);
            final Integer _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
            }
            final ChecklistContent _tmpContent;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = __converters.toChecklistContent(_tmp_9);
            final boolean _tmpSentToBackend;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfSentToBackend);
            _tmpSentToBackend = _tmp_10 != 0;
            // Each draft row becomes a new Checklist built in column order.
            _item = new Checklist(_tmpId,_tmpRemoteId,_tmpTitle,_tmpShowDescription,_tmpFullyExpanded,_tmpSendAfterFinish,_tmpAllowTags,_tmpLockAnswers,_tmpVisibleInMobile,_tmpDepartmentIds,_tmpRecipientEmails,_tmpDescription,_tmpTagList,_tmpReportedOnWorkItemId,_tmpReportedOnUserId,_tmpState,_tmpSerialNumber,_tmpContent,_tmpSentToBackend);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run while the bound query object is kept for the next
          // one.
          _cursor.close();
        }
      }

      // Releases the pooled query once this callable is collected, the only point where it is
      // returned.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable drafts of one work item, with the same state and sent-flag rules and the same
  // title-then-serialNumber-descending order as getDraftsByUserId; rows whose reportedOnWorkItemId
  // is NULL never match.
  @Override
  public LiveData<List<Checklist>> getDraftsByWorkItemId(final int reportedOnWorkItemId) {
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM checklists\n"
            + "        WHERE reportedOnWorkItemId = ? AND (\n"
            + "            state = 'pending'\n"
            + "            OR state = 'pending_signature'\n"
            + "            OR (state = 'done' AND sentToBackend = 0)\n"
            + "        )\n"
            + "        ORDER BY title ASC, serialNumber DESC\n"
            + "    ";
    // One argument slot, bound once here for the life of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The work item id is fixed for this LiveData; a different work item needs another call.
    _statement.bindLong(_argIndex, reportedOnWorkItemId);
    // Any committed write to checklists reruns the query, whether or not it touched this work
    // item's rows.
    return __db.getInvalidationTracker().createLiveData(new String[] {"checklists"}, false, new Callable<List<Checklist>>() {
      @Override
      public List<Checklist> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShowDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "showDescription");
          final int _cursorIndexOfFullyExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyExpanded");
          final int _cursorIndexOfSendAfterFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "sendAfterFinish");
          final int _cursorIndexOfAllowTags = CursorUtil.getColumnIndexOrThrow(_cursor, "allowTags");
          final int _cursorIndexOfLockAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAnswers");
          final int _cursorIndexOfVisibleInMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleInMobile");
          final int _cursorIndexOfDepartmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentIds");
          final int _cursorIndexOfRecipientEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientEmails");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "tagList");
          final int _cursorIndexOfReportedOnWorkItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnWorkItemId");
          final int _cursorIndexOfReportedOnUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedOnUserId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSentToBackend = CursorUtil.getColumnIndexOrThrow(_cursor, "sentToBackend");
          // Capacity from the row count; an empty list when the work item has no drafts.
          final List<Checklist> _result = new ArrayList<Checklist>(_cursor.getCount());
          // Visits each matching row once in the ORDER BY order.
          while (_cursor.moveToNext()) {
            final Checklist _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpShowDescription;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowDescription);
            _tmpShowDescription = _tmp != 0;
            final boolean _tmpFullyExpanded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFullyExpanded);
            _tmpFullyExpanded = _tmp_1 != 0;
            final boolean _tmpSendAfterFinish;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendAfterFinish);
            _tmpSendAfterFinish = _tmp_2 != 0;
            final boolean _tmpAllowTags;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAllowTags);
            _tmpAllowTags = _tmp_3 != 0;
            final boolean _tmpLockAnswers;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLockAnswers);
            _tmpLockAnswers = _tmp_4 != 0;
            final boolean _tmpVisibleInMobile;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfVisibleInMobile);
            _tmpVisibleInMobile = _tmp_5 != 0;
            final List<Integer> _tmpDepartmentIds;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfDepartmentIds);
            // Department ids decoded through the shared converter, as in every reader.
            _tmpDepartmentIds = __converters.toIntList(_tmp_6);
            final List<String> _tmpRecipientEmails;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfRecipientEmails);
            _tmpRecipientEmails = __converters.toStringList(_tmp_7);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTagList;
            _tmpTagList = _cursor.getString(_cursorIndexOfTagList);
            final Integer _tmpReportedOnWorkItemId;
            // reportedOnWorkItemId cannot be NULL in matched rows, but the generic null-preserving
            // read is applied anyway.
            if (_cursor.isNull(_cursorIndexOfReportedOnWorkItemId)) {
              _tmpReportedOnWorkItemId = null;
            } else {
              _tmpReportedOnWorkItemId = _cursor.getInt(_cursorIndexOfReportedOnWorkItemId);
            }
            final Integer _tmpReportedOnUserId;
            if (_cursor.isNull(_cursorIndexOfReportedOnUserId)) {
              _tmpReportedOnUserId = null;
            } else {
              _tmpReportedOnUserId = _cursor.getInt(_cursorIndexOfReportedOnUserId);
            }
            final Checklist.AnswerState _tmpState;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfState);
            // State text decoded into an AnswerState for each draft.
            _tmpState = __converters.toAnswerState(_tmp_8);
            final Integer _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
            }
            final ChecklistContent _tmpContent;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfContent);
            // Content text restored into a ChecklistContent for each row.
            _tmpContent = __converters.toChecklistContent(_tmp_9);
            final boolean _tmpSentToBackend;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfSentToBackend);
            _tmpSentToBackend = _tmp_10 != 0;
            // Same constructor order as the insert binding, so a row written by insert reads back
            // into an equal set of fields.
            _item = new Checklist(_tmpId,_tmpRemoteId,_tmpTitle,_tmpShowDescription,_tmpFullyExpanded,_tmpSendAfterFinish,_tmpAllowTags,_tmpLockAnswers,_tmpVisibleInMobile,_tmpDepartmentIds,_tmpRecipientEmails,_tmpDescription,_tmpTagList,_tmpReportedOnWorkItemId,_tmpReportedOnUserId,_tmpState,_tmpSerialNumber,_tmpContent,_tmpSentToBackend);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed after each run; the query object is reused by later reruns.
          _cursor.close();
        }
      }

      // Returns the pooled query when the callable is garbage collected, since no earlier point
      // knows the last rerun has happened.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
