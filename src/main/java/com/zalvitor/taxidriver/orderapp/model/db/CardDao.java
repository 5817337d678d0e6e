/*
 * Reads and writes rows of the card table for one kind, fixed when the DAO is created. getAll
 * therefore sees only the cards that insert stored under the same kind.
 */
package com.zalvitor.taxidriver.orderapp.model.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** The cards of one kind. */
public class CardDao {
    private final AppDatabase database;
    private final String kind;

    CardDao(AppDatabase database, String kind) {
        this.database = database;
        this.kind = kind;
    }

    public List<CardEntity> getAll() {
        List<CardEntity> cards = new ArrayList<>();
        // Columns are read by their position in this projection: 0 id, 1 title, 2 card_id, 3
        // card_token. Ordering by the AUTOINCREMENT id returns cards in insertion order.
        try (Cursor c = database.getReadableDatabase().query("card", new String[]{"id", "title", "card_id", "card_token"},
                "kind = ?", new String[]{kind}, null, null, "id")) {
            while (c.moveToNext()) {
                CardEntity card = new CardEntity(c.getString(1), c.getString(2), c.getString(3));
                card.id = c.getLong(0);
                cards.add(card);
            }
        }
        return cards;
    }

    public void insert(CardEntity card) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("title", card.getTitle());
        values.put("card_id", card.getCardId());
        values.put("card_token", card.getCardToken());
        // SQLiteDatabase.insert returns -1 on failure, and that value then becomes the card's id.
        card.id = database.getWritableDatabase().insert("card", null, values);
    }
}
