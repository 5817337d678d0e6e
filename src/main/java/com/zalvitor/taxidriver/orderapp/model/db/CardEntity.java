package com.zalvitor.taxidriver.orderapp.model.db;

/** A saved card: the title shown, and the id and token the server pays with. */
public class CardEntity {
    long id;
    private final String title;
    private final String cardId;
    private final String cardToken;

    public CardEntity(String title, String cardId, String cardToken) {
        this.title = title;
        this.cardId = cardId;
        this.cardToken = cardToken;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardToken() {
        return cardToken;
    }
}
