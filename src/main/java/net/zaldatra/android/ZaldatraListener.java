package net.zaldatra.android;

/**
 * 広告の表示/非表示や失敗などのイベントをNotifyするためViidleListenerを提供します。
 * ZaldatraListenerを使って広告表示の開始/終了の管理を行ってください。
 *
 * @see Zaldatra#setListener(ZaldatraListener)
 */
public interface ZaldatraListener {

    /**
     * 広告の素材のロードに成功したときに呼ばれます。
     * ここで {@link Zaldatra#isReady()} を実行しロード完了を確認できます。
     */
    void onLoadCompleted();

    /**
     * 広告の素材のロードに失敗した場合に呼ばれます。
     *
     * @param errorCode    エラーコード
     * @param errorMessage エラーメッセージ
     */
    void onLoadFailed(int errorCode, String errorMessage);

    /**
     * 広告が表示されたときに呼ばれます。
     */
    void onAdShow();

    /**
     * 広告の表示に失敗したときに呼ばれます。
     * このタイミングでエラー情報を取得することはできません。
     */
    void onShowFailed();

    /**
     * 広告が全部表示されて閉じられたときに呼ばれます。
     */
    void onAdFinish();

    /**
     * 広告を全部表示して報酬が付与される場合呼ばれます。
     * currencyとcurrencyAmountは広告ネットワークによっては取得できない場合があります。
     *
     * @param currency          通貨名
     * @param currencyAmount    通貨量
     */
    void onRewardVerify(String currency, int currencyAmount);
}
