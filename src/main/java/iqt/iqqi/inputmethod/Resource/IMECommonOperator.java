/*
 * Static state and helpers shared by the input method service, holding the text being composed,
 * prediction and shift flags, cursor bookkeeping and lazily built popup windows. Keystroke
 * handlers append to the composing buffer and push it to the editor or to a floating buffer
 * through setComposingText. commitTyped or sendCompoTextAndClearAll then commits it and clears it,
 * after which updateSuggestions refreshes the candidate list. Cursor tracking is driven by
 * updateComposingCursor together with a delayed task that moves the editor cursor with D-pad key
 * events. All state is static, so every caller shares one composing session and one set of popups.
 */
package iqt.iqqi.inputmethod.Resource;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IMECommonOperator {

    private static final String TAG = IMECommonOperator.class.getSimpleName();

    /**
     * Text typed but not yet committed. It is the buffer that commitTyped sends to the editor, and
     * its length gates the shift updates. setComposing and sendIntoComposing can replace the
     * object itself, so a reference taken earlier from getComposing may go stale.
     */
    private static StringBuilder mComposing = new StringBuilder();
    private static WordComposer mWord = new WordComposer();
    private static Suggest mSuggest;

    private static boolean mAutoCorrectOn = false;
    private static boolean mCapsLock = false;

    private static boolean mPredictionOn = true;
    private static boolean mPredicting;

    /**
     * Nothing in this class assigns this private field after it is initialised, so
     * updateSuggestions always takes its mode-2 branch.
     */
    private static int mCorrectionMode = 2;

    private static boolean mCompletionOn;
    private static int mCommittedLength;
    private static CharSequence mBestWord;
    private static boolean mSymbolsLock = false;
    private static CharSequence mJustRevertedSeparator;
    private static String mWordSeparators;
    private static String mSentenceSeparators;

    private static boolean mAutoSpace;
    private static boolean mJustAccepted;

    public static final int NORMAL = -1;
    public static final int PHONE = 0;
    public static final int E_MAIL = 1;
    public static final int URL = 2;
    public static final int PASSWORD = 3;
    /**
     * Holds one of the NORMAL, PHONE, E_MAIL, URL or PASSWORD values above; only the isAttribute_
     * checks read it.
     */
    private static int mCurrentAttribute = NORMAL;

    private static int mKeyBoardTextSize = 0;

    private static boolean mKeyDpadMotion = false;

    public static final int ShiftNotUse = 0;
    public static final int ShiftOnce = 1;
    public static final int ShiftLock = 2;

    private static boolean mPasswordField = false;


    private static ZhuyinShowNumPopupWindow mZhuyinShowNumPopup;
    private static NotePopupWindow mNotePopupWindow;
    private static SituationCandidate mSituationCandidate;
    private static ComposingBuffer mComposingBuffer;

    // 送出 composing 文字的時間間隔控制
    private static long mStartTime = 0;
    /**
     * Wait applied before the next throttled composing send. onTime rewrites it to the time left
     * in the 300 ms window, and the send handler reads it right after calling onTime.
     */
    private static long mDelayTime = 300;
    private static final int mMilliSec = 300;

    // 設定是否 Highlight 挑字
    private static boolean mIsHighLightFromCandidate = false;
    private static String mHWPrevious = "";
    private static String mHackathonPrevious = "";

    private static boolean mHackthonOrNot = false;
    private static boolean mToolBoxState = false;
    private static boolean mKeyBoardSlid = false;
    /**
     * Set when the cursor has been moved inside the composing text.
     * decideResetComposingCursorPosition acts only while it is true, and resetComposingValue
     * clears it.
     */
    private static boolean mComposingSlid = false;  //是否挪動游標重新更新
    private static boolean mShowInputOccur = false;
    private static boolean mIsComposingCombination = false;  //是否輸入組合輸入
    private static boolean mComposingOuterCombination = false;  //是否為組合輸入外的輸入
    private static boolean mComposingCombination = false;  //是否選字前輸入過組合輸入
    /**
     * Index into mComposing where the composing cursor sits. It is reset to 0 whenever the
     * composing text becomes empty.
     */
    private static int mComposingCursor = 0;  //Composing 游標位置
    private static String mCurrentOnPress = "";
    private static String mComposingFullcode = "";
    /**
     * Last text handed to the editor on the direct path. updateComposingCursor commits this string
     * rather than mComposing, and getComposingInsertCodePosition scans it.
     */
    private static String mComposingText = "";
    /**
     * Runs mComposingResetTask, which is posted by startComposingTimer and removed by
     * resetComposingTimer.
     */
    public static Handler mComposinghandler = new Handler();  //Composing時間控制
    private static int mCandidateTextSize = 10;
    public static int DOMAIN_NAME_MAX_TEXTSIZE = 24;
    /**
     * When DOMAIN_NAME is on and this is false, setComposingText drops every update.
     */
    private static boolean mComposingTextSend = true;
    private static boolean mIsVoiceRecognizer = false;
    public static Handler mHideWindowhandler = new Handler();

    private static KeyboardView getInputKeyboardView() {
        return IMEServiceInfo.getKeyboardView();
    }

    private static CandidateViewContainerFramework getCandidateViewContainer() {
        return IMEServiceInfo.getCandidateViewContainer();
    }

    public static CandidateViewFramework getCandidateView() {
        return IMEServiceInfo.getCandidateView();
    }

    public static void setCurrentAttribute(int type) {
        mCurrentAttribute = type;
    }

    public static int getCurrentAttribute() {
        return mCurrentAttribute;
    }

    public static boolean isAttribute_Phone() {
        return mCurrentAttribute == PHONE;
    }

    public static boolean isAttribute_Email() {
        return mCurrentAttribute == E_MAIL;
    }

    public static boolean isAttribute_URL() {
        return mCurrentAttribute == URL;
    }

    public static boolean isAttribute_Password() {
        return mCurrentAttribute == PASSWORD;
    }

    public static boolean isAttribute_Normal() {
        return mCurrentAttribute == NORMAL;
    }

    public static void setComposing(StringBuilder buffer) {
        mComposing = buffer;
    }

    public static StringBuilder getComposing() {
        return mComposing;
    }

    public static boolean isAutoSpace() {
        return mAutoSpace;
    }

    public static void setAutoSpace(boolean state) {
        mAutoSpace = state;
    }

    public static boolean isCompletionOn() {
        return mCompletionOn;
    }

    public static void setCompletionOn(boolean state) {
        mCompletionOn = state;
    }

    public static WordComposer getWord() {
        return mWord;
    }

    /**
     * Built on first use from the running service. updateSuggestions does not build it and returns
     * early while it is still null.
     */
    public static Suggest getSuggest() {
        if (mSuggest == null) {
            mSuggest = new Suggest(IMEServiceInfo.getService());
        }

        return mSuggest;
    }

    public static int getCorrectionMode() {
        return mCorrectionMode;
    }

    public static boolean isCapsLock() {
        return mCapsLock;
    }

    public static void setCapsLock(boolean capsLock) {
        mCapsLock = capsLock;
    }

    public static boolean isPredicting() {
        return mPredicting;
    }

    public static void setPredicting(boolean predicting) {
        iqlog.i(TAG, "setPredicting= " + predicting);

        mPredicting = predicting;
    }

    public static boolean isPredictionOn() {
        return mPredictionOn;
    }

    public static void setPredictionOn(boolean predictionOn) {
        mPredictionOn = predictionOn;
    }

    /**
     * Prediction defaults to on. Text fields with any of the three password variations turn it
     * off, and a text field with the default variation keeps it only if some input-type flag is
     * set. For example, TYPE_CLASS_TEXT alone gives flags 0 and so false, while adding
     * TYPE_TEXT_FLAG_AUTO_CORRECT gives true. Non-text classes such as number fields, and a null
     * info, leave it true.
     */
    public static void initPredicting(EditorInfo info) {
        mPredicting = true;

        if (info != null) {
            switch (info.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
                if (
                        variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                    mPredicting = false;
                }

                // Variation 0 is the plain text variation, so this test covers ordinary text
                // fields with no variation set.
                if (variation == InputType.TYPE_NULL) {
                    int flag = info.inputType & InputType.TYPE_MASK_FLAGS;
                    mPredicting = flag != 0;
                }
                break;

            default:
                mPredicting = true;
                break;
            }
        }

        iqlog.i(TAG, "initPredicting() mPredicting= " + mPredicting);
    }

    public static int getCommittedLength() {
        return mCommittedLength;
    }

    public static void setCommittedLength(int length) {
        mCommittedLength = length;
    }

    public static CharSequence getBestWord() {
        return mBestWord;
    }

    public static void setBestWord(CharSequence word) {
        mBestWord = word;
    }

    public static CharSequence getJustRevertedSeparator() {
        return mJustRevertedSeparator;
    }

    public static void setJustRevertedSeparator(CharSequence separator) {
        mJustRevertedSeparator = separator;
    }

    public static boolean isAutoCorrectOn() {
        return mAutoCorrectOn;
    }

    public static void setAutoCorrectOn(boolean autoCorrectOn) {
        mAutoCorrectOn = autoCorrectOn;
    }

    public static boolean isJustAccepted() {
        return mJustAccepted;
    }

    public static void setJustAccepted(boolean justAccepted) {
        mJustAccepted = justAccepted;
    }

    /**
     * The separator list is read from resources on every call. The int code is cast to char, so
     * only its low 16 bits are looked up.
     */
    public static boolean isWordSeparator(int code) {
        mWordSeparators = IMEServiceInfo.getService().getResources().getString(R.string.iqqi_word_separators);

        return mWordSeparators.contains(String.valueOf((char) code));
    }

    public static boolean isSentenceSeparator(int code) {
        mSentenceSeparators = IMEServiceInfo.getService().getResources().getString(R.string.iqqi_sentence_separators);

        return mSentenceSeparators.contains(String.valueOf((char) code));
    }

    public static boolean getKeyDpadMotion() {
        return mKeyDpadMotion;
    }

    public static void setKeyDpadMotion(boolean state) {
        mKeyDpadMotion = state;
    }

    /**
     * Vibrates through the current keyboard before playing the key sound. It assumes the keyboard
     * view and its keyboard are present and of the framework type.
     */
    public static void playSound(int keyCode) {
        ((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard()).vibrate();
        KeySound.playSound(keyCode);
    }

    /**
     * Does nothing when no text is composing. Otherwise it closes the floating buffer before
     * committing, so the popup does not outlive the text, and then empties the candidate strip.
     */
    public static void sendCompoTextAndClearAll() {
        iqlog.i(TAG, "SendCompoTextAndClearAll()");

        if (mComposing.length() > 0) {
            getComposingBuffer().close();
            commitTyped(IMEServiceInfo.getService().getCurrentInputConnection()); //送出
            getCandidateView().clearCandidateView();
        }
    }

    /**
     * Removes any queued delayed send first, so a pending composing update cannot bring cleared
     * text back into the editor. It then empties the composing text and the word, closes the
     * floating buffer and, when situation input is enabled, the situation popup.
     */
    public static void clearComposing() {
        // LenovoHack
        if (CommonConfig.SUPPORT_LENOVO) {
            mSendTextHandler.removeMessages(MSG_SEND_TEXT);
        }

        mComposing.delete(0, mComposing.length());
        mComposing.setLength(0);
        mWord.reset();

        getComposingBuffer().close();

        if (CommonConfig.SUPPORT_SITUATION_INPUT) {
            getSituationCandidate().close();
        }
    }

    /**
     * Commits the composing text with the editor cursor placed after it, records its length as the
     * committed length and reports it to TextEntryState. When the connection is null the text
     * stays in the buffer uncleared. Suggestions are refreshed in every case, so the candidate
     * strip reflects the emptied word.
     */
    public static void commitTyped(InputConnection inputConnection) {
        iqlog.i(TAG, "commitTyped()");

        if (mComposing.length() > 0) {
            mCommittedLength = mComposing.length();
            TextEntryState.acceptedTyped(mComposing);

            if (inputConnection != null) {
                inputConnection.commitText(mComposing, 1);
                clearComposing();
            }
        }

        updateSuggestions();
    }

    public static void updateSuggestions() {
        iqlog.i(TAG, "updateSuggestions()");

        // Suggestions are skipped entirely until getSuggest has created the engine, or while
        // prediction is switched off.
        if (mSuggest == null || !isPredictionOn()) {
            return;
        }

        if (!mPredicting) {
            getCandidateView().setSuggestions(null, false, false, false);
        } else {
            List<CharSequence> stringList = mSuggest.getSuggestions(getInputKeyboardView(), mWord, false);

            boolean correctionAvailable = mSuggest.hasMinimalCorrection();
            CharSequence typedWord = mWord.getTypedWord();
            boolean typedWordValid = mSuggest.isValidWord(typedWord);

            // In mode 2 a valid typed word also counts as an available correction, so the test
            // below reduces to typedWordValid with more than one suggestion.
            if (mCorrectionMode == 2) {
                correctionAvailable |= typedWordValid;
            }

            if (getCandidateView() != null) {
                getCandidateView().setSuggestions(stringList, false, typedWordValid, correctionAvailable);
            }

            // The best word becomes the top suggestion only when the typed word is valid and at
            // least two suggestions exist. For example, a valid word with suggestions [a, b] gives
            // a, and one with only [a] keeps the typed word. An empty list clears the best word.
            if (stringList.size() > 0) {
                if (correctionAvailable && typedWordValid && stringList.size() > 1) {
                    mBestWord = stringList.get(0);
                } else {
                    mBestWord = typedWord;
                }
            } else {
                mBestWord = null;
            }

            getCandidateViewContainer().requestLayout();
        }
    }

    /**
     * Acts only while the tool text box is in selection mode. It clears the flag in both the
     * config and the keyboard, redraws the keys, and sends a shift-left key-up so the editor sees
     * shift released.
     */
    public static void closeSelection() {
        if (CommonConfig.TOOL_TEXT_BOX_SELECTED) {
            iqlog.i(TAG, "closeSelection");
            CommonConfig.TOOL_TEXT_BOX_SELECTED = false;
            KeyboardFramwork.setSelectedKeyState(CommonConfig.TOOL_TEXT_BOX_SELECTED);

            if (IMEServiceInfo.getKeyboardView() != null) {
                IMEServiceInfo.getKeyboardView().invalidateAllKeys();
            }
            if (IMEServiceInfo.getCurrentInputConnection() != null) {
                KeyEvent event_up = new KeyEvent(
                        0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                IMEServiceInfo.getCurrentInputConnection().sendKeyEvent(event_up);
            }
        }
    }

    public static boolean isPasswordField() {
        return mPasswordField;
    }

    public static void setPasswordField(boolean status) {
        mPasswordField = status;
    }

    /**
     * Forces the keyboard shift state to match the caps-lock flag. It returns before redrawing
     * when the keyboard already shows that state, so repeated calls do not invalidate every key.
     */
    public static void updateCapsLockState() {
        if (isCapsLock()) {
            if (((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard()).isShiftLocked()) {
                // already shift locked
                return;
            }

            IMEServiceInfo.getKeyboardView().setShifted(true);
            ((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard()).setShiftIconState(IMECommonOperator.ShiftLock);
        } else {
            if (((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard()).isShiftOff()) {
                // Off already shift off
                return;
            }

            IMEServiceInfo.getKeyboardView().setShifted(false);
            ((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard()).setShiftIconState(IMECommonOperator.ShiftNotUse);
        }

        IMEServiceInfo.getKeyboardView().invalidateAllKeys();
    }

    /**
     * Skipped while text is composing, so the shift state does not change under the composing
     * word. A held shift lock wins. Otherwise the editor's caps mode at the cursor decides between
     * a one-shot shift and no shift. Mode stays 0, meaning unshifted, when auto-caps is off or the
     * current editor's input type is TYPE_NULL.
     */
    public static void updateShiftKeyState(final EditorInfo attr) {
        if (mComposing.length() > 0) {
            return;
        }

        InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
        KeyboardViewFramework keyboardView= IMEServiceInfo.getKeyboardView();
        if (attr != null && keyboardView!= null
                && BaseKeyboardSwitcher.isAlphabetMode() && ic != null) {

            if (((KeyboardFramwork) keyboardView.getKeyboard()).isShiftLocked()) {
                keyboardView.setShifted(true);
                ((KeyboardFramwork) keyboardView.getKeyboard()).setShiftIconState(IMECommonOperator.ShiftLock);
            } else {
                int Mode = 0;
                EditorInfo ei = IMEServiceInfo.getService().getCurrentInputEditorInfo();
                if (CommonConfig.AUTO_CAPS_ON_FIRST_LETTER && ei != null && ei.inputType != EditorInfo.TYPE_NULL) {
                    Mode = ic.getCursorCapsMode(attr.inputType);
                }

                keyboardView.setShifted(Mode != 0);
                ((KeyboardFramwork) keyboardView.getKeyboard()).setShiftIconState(Mode != 0 ? IMECommonOperator.ShiftOnce : IMECommonOperator.ShiftNotUse);
            }
        }
    }

    /**
     * Does the same as updateShiftKeyState for keyboards that show shift as a separate page of the
     * switcher. A nonzero caps mode moves page 0 to page 1, and a zero caps mode moves page 1 back
     * to page 0. Other page numbers and a held shift lock are left alone.
     */
    public static void updateShiftKeyState2page(final EditorInfo attr, final BaseKeyboardSwitcher mKbdSwitcher) {
        if (mComposing.length() > 0) {
            return;
        }

        InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
        KeyboardViewFramework keyboardView = IMEServiceInfo.getKeyboardView();
        if (attr != null && keyboardView != null
                && BaseKeyboardSwitcher.isAlphabetMode() && ic != null) {

            if (!((KeyboardFramwork) keyboardView.getKeyboard()).isShiftLocked()) {
                int Mode = 0;
                EditorInfo ei = IMEServiceInfo.getService().getCurrentInputEditorInfo();
                if (CommonConfig.AUTO_CAPS_ON_FIRST_LETTER && ei != null && ei.inputType != EditorInfo.TYPE_NULL) {
                    Mode = ic.getCursorCapsMode(attr.inputType);
                }

                // 自動大寫字母功能
                if (mKbdSwitcher.getKBDPage() == 0) {
                    if (Mode != 0) {
                        mKbdSwitcher.setKBDPage(1);
                        ((KeyboardFramwork) keyboardView.getKeyboard())
                                .setShiftIconState(IMECommonOperator.ShiftOnce);
                    }
                } else if (mKbdSwitcher.getKBDPage() == 1) {
                    if (Mode == 0) {
                        mKbdSwitcher.setKBDPage(0);
                        ((KeyboardFramwork) keyboardView.getKeyboard())
                                .setShiftIconState(IMECommonOperator.ShiftNotUse);
                    } else {
                        ((KeyboardFramwork) keyboardView.getKeyboard())
                                .setShiftIconState(IMECommonOperator.ShiftOnce);
                    }
                }
            }
        }
    }

    /**
     * Built lazily against the keyboard view. Its close listener clears the field, so the next
     * call after the window closes builds a fresh one.
     */
    public static ZhuyinShowNumPopupWindow getZhuyinShowNumPopup() {
        if (mZhuyinShowNumPopup == null) {
            mZhuyinShowNumPopup =
                    new ZhuyinShowNumPopupWindow(IMEServiceInfo.getService(), IMEServiceInfo.getKeyboardView());
            mZhuyinShowNumPopup.setCloseListener(new ZhuyinShowNumPopupWindow.OnCloseListener() {
                @Override
                public void onClick() {
                    mZhuyinShowNumPopup = null;
                }
            });
        }

        return mZhuyinShowNumPopup;
    }

    /**
     * Follows the same lazy pattern: closing the candidate popup nulls the field, and the next
     * call recreates it.
     */
    public static SituationCandidate getSituationCandidate() {
        if (mSituationCandidate == null) {
            mSituationCandidate =
                    new SituationCandidate(IMEServiceInfo.getService(), IMEServiceInfo.getKeyboardView());
            mSituationCandidate.setCloseListener(new SituationCandidate.OnCloseListener() {
                @Override
                public void onClick() {
                    mSituationCandidate = null;
                }
            });
        }

        return mSituationCandidate;
    }

    /**
     * Anchored to the keyboard view. Closing it resets the field, which is why
     * getComposingBufferHeight reports 0 afterwards instead of building a new one.
     */
    public static ComposingBuffer getComposingBuffer() {
        if (mComposingBuffer == null) {
            mComposingBuffer = new ComposingBuffer(IMEServiceInfo.getService(), IMEServiceInfo.getKeyboardView());
            mComposingBuffer.setCloseListener(new ComposingBuffer.OnCloseListener() {
                @Override
                public void onClick() {
                    mComposingBuffer = null;
                }
            });
        }

        return mComposingBuffer;
    }

    /**
     * Reads the height without creating the buffer, giving 0 when no buffer exists.
     */
    public static int getComposingBufferHeight() {
        return (mComposingBuffer != null) ? mComposingBuffer.getHeight() : 0;
    }

    // 取得 NotePopupWindow物件
    public static NotePopupWindow getNotePopupWindow() {
        // Unlike the other popups, this one is anchored to the candidate view container.
        if (mNotePopupWindow == null) {
            mNotePopupWindow = new NotePopupWindow(IMEServiceInfo.getService(),
                    IMEServiceInfo.getCandidateViewContainer());
            mNotePopupWindow.setCloseListener(new NotePopupWindow.OnCloseListener() {
                @Override
                public void onClick() {
                    mNotePopupWindow = null;
                }
            });
        }

        return mNotePopupWindow;
    }

    /**
     * Routes composing text either into the editor (buffer mode 0) or into the floating composing
     * buffer (any other mode). isRemove is passed only to the floating buffer, and an empty text
     * closes that buffer.
     */
    public static void setComposingText(String text, boolean isRemove) {
        if (CommonConfig.DOMAIN_NAME && !isComposingTextSend()) {
            return;
        }

        if (CommonConfig.COMPOSING_BUFFER_MODE == 0) {
            // LenovoHack
            if (CommonConfig.SUPPORT_LENOVO) {
                mSendTextHandler.removeMessages(MSG_SEND_TEXT);
                mSendTextHandler.sendMessage(Message.obtain(mSendTextHandler, MSG_SEND_TEXT, text));
            } else {
                InputConnection inputConnection = IMEServiceInfo.getCurrentInputConnection();
                if (inputConnection != null) {
                    mComposingText = text;

                    // With keyboard sliding on, the part before the composing cursor is coloured
                    // blue and the whole text is underlined, so the user sees where the cursor
                    // sits inside the word.
                    if (CommonConfig.KEYBOARD_SLID) {
                        SpannableString sp = new SpannableString(text);
                        ForegroundColorSpan fcs =
                                new ForegroundColorSpan(Color.rgb(0, 0, 255));

                        // In insert-code mode the blue run ends at the marker character found by
                        // getComposingInsertCodePosition. When no marker is found (-1), or it
                        // would sit at 0, the text is sent plain.
                        if (isComposingInsertMode()) {
                            if (getComposingInsertCodePosition() > 0) {
                                sp.setSpan(fcs, 0, getComposingInsertCodePosition(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sp.setSpan(new UnderlineSpan(), 0, text.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                inputConnection.setComposingText(sp, 1);
                            } else {
                                inputConnection.setComposingText(text, 1);
                            }
                        } else if (CommonConfig.KEYBOARD_SLID
                                && getComposing().length() > 0
                                && getComposingCursorPosition() > 0
                                && getComposingCursorPosition() < getComposing().length()
                                && text.length() > 0) {

                            if (isComposingCombination()) {
                                // temp is the cursor's offset past the already-combined prefix of
                                // the composing text. For example, composing length 5, full code
                                // length 2 and cursor 4 give temp 1. With a displayed text of
                                // length 4 the blue run covers 4 − 2 + 1 = 3 characters.
                                int temp = getComposingCursorPosition()
                                        - (getComposing().length() - getComposingFullcode().length());

                                if ((text.length() - getComposingFullcode().length() + temp) > 0 && text.length() > 0) {
                                    sp.setSpan(fcs, 0, text.length() - getComposingFullcode().length()
                                            + temp, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    sp.setSpan(new UnderlineSpan(), 0, text.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            } else {
                                sp.setSpan(fcs, 0, getComposingCursorPosition(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sp.setSpan(new UnderlineSpan(), 0, text.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            inputConnection.setComposingText(sp, 1);
                        } else {
                            inputConnection.setComposingText(text, 1);
                        }
                    } else {
                        inputConnection.setComposingText(text, 1);
                    }
                }
            }
        } else {
            if (text.length() > 0) {
                getComposingBuffer().show(text, isRemove);
            } else {
                getComposingBuffer().close();
            }
        }
    }

    public static void setKeyBoardSlid(boolean t) {
        mKeyBoardSlid = t;
    }

    public static boolean isKeyBoardSlid() {
        return mKeyBoardSlid;
    }

    public static void setComposingSlid(boolean t) {
        mComposingSlid = t;
    }

    public static boolean isComposingSlid() {
        return mComposingSlid;
    }

    // 設定虛擬鍵開始按下的時間
    public static void setCurrentOnPressTime() {
        // The format-then-parse round trip truncates the time to the pattern's millisecond
        // resolution. The stamp is kept as a string that getCurrentOnPressGAP parses back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        Date dt = new Date();

        try {
            dt = sdf.parse(sdf.format(dt));
            mCurrentOnPress = sdf.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // 確定虛擬鍵開始按下起，到放開鍵的時間長度
    // 虛擬鍵放開時間 – 開始按下的時間
    public static Long getCurrentOnPressGAP() {
        // Returns milliseconds since setCurrentOnPressTime. If no press time was stored, parsing
        // the empty string throws, dt1 keeps the current time, and the gap comes out near 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        Date dt = new Date();
        Date dt1 = new Date();

        try {
            dt = sdf.parse(sdf.format(dt));
            dt1 = sdf.parse(mCurrentOnPress);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Long gap = dt.getTime() - dt1.getTime();

        return gap;
    }

    // 是否選字前輸入過組合輸入
    public static void setComposingCombination(boolean Combination) {
        mComposingCombination = Combination;
    }

    public static boolean isComposingCombination() {
        return mComposingCombination;
    }

    // 是否為組合輸入外的輸入
    public static void setComposingOuterCombination(boolean Combination) {
        mComposingOuterCombination = Combination;
    }

    public static boolean isComposingOuterCombination() {
        return mComposingOuterCombination;
    }

    // 是否輸入組合輸入
    public static void setComposingCombinationSuccess(boolean t) {
        mIsComposingCombination = t;
    }

    public static boolean isComposingCombinationSuccess() {
        return mIsComposingCombination;
    }

    public static boolean isComposingInsertMode() {
         // The mode lives in the native engine, so this flag can change without any call into this
         // class.
         return iqqijni.IQ_IsInsertCodeMode_SC();
    }

    // 決定輸入後是否重設游標位置
    public static void decideResetComposingCursorPosition(int keyCode) {
        if (CommonConfig.KEYBOARD_SLID && !isKeyBoardSlid() && isComposingSlid()
                && !isComposingInsertMode() && keyCode != -777) {

            if (getComposing().length() == 0) {
                resetComposingValue();
            } else {
                if (getComposingCursorPosition() == getComposing().length()) {
                    return;
                }

                switch (keyCode) {
                // 注音聲調符號與空白
                case 711:
                case 714:
                case 715:
                case 729:
                case 32:
                    if (isComposingCombinationSuccess()) {
                        resetComposingCursorPosition();
                    }
                    break;
                default:
                    if (isComposingCombination()) {
                        if (isComposingOuterCombination()) {
                            resetComposingCursorPosition();
                        }
                    } else {
                        resetComposingCursorPosition();
                    }
                    break;
                }
            }
        }
    }

    // 重設游標位置
    public static void resetComposingCursorPosition() {
        int Move = getComposing().length() - getComposingCursorPosition();
        iqlog.i(TAG, "resetComposingCursorPosition Move:" + Move);
        for (int i = 0; i < Move; i++) {
            IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
        }
    }

    /**
     * Stores the editor's cursor and composing span for getComposingCursor and
     * setComposingCursorEnd. With keyboard sliding on, a cursor that has left the span after input
     * commits the last displayed composing text and clears every piece of composing state before
     * the cursor is pulled back into the word.
     */
    public static void updateComposingCursor(int currentcursorpos,int composingstart,int composingend) {
        mCursorCurrent = currentcursorpos;
        mCursorComposingStart = composingstart;
        mCursorComposingEnd = composingend;

        if (getComposing().length() == 0) {
            setComposingCursorPosition(0);
            setComposingCombination(false);
        }

        if (CommonConfig.KEYBOARD_SLID) {
            if (isOnShowInputOccur() && !(mCursorCurrent >= mCursorComposingStart && mCursorCurrent <= mCursorComposingEnd)) {
                if (mComposing.length() > 0) {
                    getComposingBuffer().close();
                    if (IMEServiceInfo.getService().getCurrentInputConnection() != null) {
                        // mComposingText is what the editor currently shows, so committing it
                        // keeps the visible text rather than the raw composing buffer.
                        IMEServiceInfo.getService().getCurrentInputConnection().commitText(mComposingText, 1);
                    }
                    mComposingText = "";
                    mCommittedLength = mComposing.length();
                    TextEntryState.acceptedTyped(mComposing);
                    clearComposing();
                    getCandidateView().clearCandidateView();
                    updateSuggestions();
                    resetComposingValue();
                }
            }
            setComposingCursorEnd();
        }
    }

    /**
     * Works in editor offsets relative to the composing span. For example, with start 10, end 15
     * and cursor 12 in insert mode, it sends 3 right presses to reach the end. With a full code of
     * length 2 in combination mode, the combined prefix is 3 long, so it sends 1 press to reach
     * the full-code part.
     */
    public static void setComposingCursorEnd() {//游標若停留在組合中 將游標移到結尾
        int cursorPosition = mCursorCurrent - mCursorComposingStart; //游標位置
        int composingLength = mCursorComposingEnd - mCursorComposingStart; //組合字串長度
        int combineStringLength = composingLength - getComposingFullcode().length();//組合前字串長度
        if(isComposingInsertMode()) {
            if (cursorPosition >= 0 && cursorPosition < composingLength) {
                int Move = composingLength - cursorPosition;
                for (int i = 0; i < Move; i++) {
                    IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
            }
        } else{
            // Only applies while the editor span is shorter than the composing buffer, and only
            // when the cursor sits inside the combined prefix.
            if (isComposingCombination() && composingLength < getComposing().length() &&
                    cursorPosition >= 0 && cursorPosition < combineStringLength) {
                int Move = combineStringLength - cursorPosition;
                for (int i = 0; i < Move; i++) {
                    IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
            }
        }
    }

    //启动 composing 计时器
    public static void startComposingTimer(int keyCode) {
        mComposingCurrentKeyCode = keyCode;
        mComposinghandler.postDelayed(mComposingResetTask, 150);
    }

    public static int mComposingCurrentKeyCode;

    //重置 Composing 计时器
    public static void resetComposingTimer() {
        mComposinghandler.removeCallbacks(mComposingResetTask);
    }

    //设置 Composing 游标位置
    public static void setComposingCursorPosition(int position) {
        iqlog.i(TAG, "setComposingCursorPosition:" + position);
        mComposingCursor = position;
    }

    public static int getComposingCursorPosition() {
        return mComposingCursor;
    }
    private static int mCursorCurrent = 0;
    private static int mCursorComposingStart = 0;
    private static int mCursorComposingEnd = 0;

    /**
     * Maps the editor cursor to an index in mComposing. For example, with composing length 6, full
     * code length 2 and span 10 to 15 (combined prefix 3): cursor 11 falls inside the prefix and
     * maps to 6 − 2 = 4. Cursor 14 maps to 4 + (4 − 3) = 5. A cursor outside the span maps to the
     * end of the composing text.
     */
    public static int getComposingCursor() {
        int cursorPosition =0;
        int composingLength = 0;
        int combineStringLength = 0;

        if(mCursorCurrent >= mCursorComposingStart && mCursorCurrent <= mCursorComposingEnd){
            if(isComposingCombination()) {
                cursorPosition = mCursorCurrent - mCursorComposingStart;
                composingLength = mCursorComposingEnd - mCursorComposingStart;
                combineStringLength = composingLength - getComposingFullcode().length();

                if (cursorPosition < combineStringLength) {
                    cursorPosition = getComposing().length() - getComposingFullcode().length();
                } else if (cursorPosition >= combineStringLength && cursorPosition <= composingLength) {
                    cursorPosition = (mCursorCurrent - mCursorComposingStart) + ((getComposing().length() - getComposingFullcode().length()) - combineStringLength);
                }
            } else{
                cursorPosition = mCursorCurrent - mCursorComposingStart;
            }
        } else{
            cursorPosition = getComposing().length();
        }

        return cursorPosition;

    }

    /**
     * Finds the last marker in mComposingText while ignoring its first and last characters, or
     * returns -1. For example, a four-character text with the marker at index 2 returns 2.
     */
    private static int getComposingInsertCodePosition() {
        int insertCodePosition = -1;
        for (int i = 1; i < mComposingText.length() - 1; i++) {
            if (mComposingText.substring(i, i + 1).equals("←")) {
                insertCodePosition = i;
            }
        }
        return insertCodePosition;
    }

    //取得 Composing全码
    public static String getComposingFullcode() {
        return mComposingFullcode;
    }

    //设置 Composing全码
    public static void setComposingFullcode(String Fullcode) {
        mComposingFullcode = Fullcode;
    }

    //是否不含音调符号
    public static boolean isComposingTone(String composing) {

        String tempComposing = composing;

        composing = composing.replace("_", "");
        composing = composing.replace("\u02d9", "");
        composing = composing.replace("\u02ca", "");
        composing = composing.replace("\u02c7", "");
        composing = composing.replace("\u02cb", "");

        return tempComposing.length() == composing.length();
    }

    // 是否输入过
    public static void setOnShowInputOccur(boolean Show) {
        mShowInputOccur = Show;
    }

    public static boolean isOnShowInputOccur() {
        return mShowInputOccur;
    }
    //重制composing数值
    public static void resetComposingValue() {
        setComposingSlid(false);
        setComposingCombination(false);
        setComposingCursorPosition(0);
        iqqijni.IQ_DoneInsertCodeMode_SC();
    }

    // 顯示 SituationInfo
    public static void showSituationInfo(String[] Situations) {
        if(Situations != null){
            getSituationCandidate().showSituationInfo(Situations, false);
        } else {
            getSituationCandidate().close();
        }
    }

    // 顯示 NotePopupWindow
    public static void showNotePopupWindow(String[] Notes) {
        if(Notes != null){
            getNotePopupWindow().showNotePopupWindow(Notes, false);
        } else {
            getNotePopupWindow().close();
        }
    }

    private static final int MSG_SEND_TEXT = 1;
    /**
     * Delivers throttled composing text. While less than 300 ms has passed since the last send,
     * the message is re-posted for the remaining time that onTime computed. For example, a last
     * send at t = 1000 and a message at t = 1100 re-post for 200 ms. Once the window has passed,
     * or before any send has happened, the text goes to the editor and the start time is
     * refreshed.
     */
    private static Handler mSendTextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SEND_TEXT:
                 // onTime must run before mDelayTime is read, because it updates that delay as a
                 // side effect.
                 if (onTime() && (mStartTime != 0))
                 {
                     mSendTextHandler.sendMessageDelayed(Message.obtain(mSendTextHandler, MSG_SEND_TEXT, msg.obj),
                                 mDelayTime);
                 }
                 else
                 {
                    InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
                    if (ic != null) {
                        ic.setComposingText((String) msg.obj, 1);
                    }

                    setStartTime(System.currentTimeMillis());
                    mSendTextHandler.removeMessages(MSG_SEND_TEXT);
                 }
            break;

            default:
                break;
            }
        }
    };

    private static void setStartTime(long Time) {
        mStartTime = Time;
    }

    /**
     * True means still inside the 300 ms window, and in that case mDelayTime is set to the time
     * left. Before the first send it returns true without touching the delay.
     */
    private static boolean onTime() {
        iqlog.i(TAG, "onTime()");
        boolean ReactionTime = true;

        if (mStartTime != 0) {
            Long spend_time = System.currentTimeMillis() - mStartTime;
            iqlog.i(TAG, spend_time + "MilliSec");

            if (spend_time >= mMilliSec) {
                ReactionTime = false;
            } else {
                // 目前時間與前一個字元按鍵的差距時間
                mDelayTime = mMilliSec - spend_time;
            }
        }

        return ReactionTime;
    }

    public static void setIsHighLightFromCandidate(boolean mode) {
        mIsHighLightFromCandidate = mode;
    }

    public static boolean getIsHighLightFromCandidate() {
        return mIsHighLightFromCandidate;
    }

    public static String getHWPrevious() {
        return mHWPrevious;
    }

    public static void setHWPrevious(String ime) {
        mHWPrevious = ime;
    }

    public static String getHackathonPrevious() {
        return mHackathonPrevious;
    }

    public static void setHackathonPrevious(String ime) {
        mHackathonPrevious = ime;
    }

    public static boolean getHackathonOrNot() {
        return mHackthonOrNot;
    }

    /**
     * Clears voice mode first, so hackathon and voice modes cannot both be on.
     */
    public static void setHackathonOrNot(boolean mode) {
        resetAllPageState();
        mHackthonOrNot = mode;
    }

    public static void setSymbolsLock(boolean state) {
        mSymbolsLock = state;
        ((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard())
                .setSymbolLockState(state);
        // Redraws only the key at index 4 rather than the whole keyboard.
        IMEServiceInfo.getKeyboardView().invalidateKey(4);
    }

    public static boolean isSymbolsLock() {
        return mSymbolsLock;
    }

    private static IQQIGoogleAnalyticsFramework mGoogleAnalytics;

    public static void setGoogleAnalyticsFramework(IQQIGoogleAnalyticsFramework googleAnalytics) {
        mGoogleAnalytics = googleAnalytics;
    }

    public static IQQIGoogleAnalyticsFramework getGoogleAnalyticsFramework() {
        return mGoogleAnalytics;
    }

    public static void setKeyBoardTextSize(int size) {
        mKeyBoardTextSize = size;
    }

    public static int getKeyBoardTextSize() {
        return mKeyBoardTextSize;
    }

    public static void setToolBoxStateClear(boolean state) {
        mToolBoxState = state;
    }

    public static boolean getToolBoxStateClear() {
        return mToolBoxState;
    }

    // 前景程式若不是本 package，結束程序
    public static Runnable mHideWindowTask = new Runnable() {
        @Override
        public void run() {
            if (IMEServiceInfo.getApplicationContext() != null) {
                ActivityManager am = (ActivityManager) IMEServiceInfo.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                if (!cn.getPackageName().startsWith("com.dalviria.iqqijni")) {
                    System.exit(0);
                }

                mHideWindowhandler.removeCallbacks(mHideWindowTask);
            }
        }
    };

    /**
     * Closes and drops all four popups. The next getter call builds each one again.
     */
    public static void clearPopupWindow() {
        if (mNotePopupWindow != null) {
            mNotePopupWindow.close();
            mNotePopupWindow = null;
        }

        if (mComposingBuffer != null) {
            mComposingBuffer.close();
            mComposingBuffer = null;
        }

        if (mSituationCandidate != null) {
            mSituationCandidate.close();
            mSituationCandidate = null;
        }

        if (mZhuyinShowNumPopup != null) {
            mZhuyinShowNumPopup.close();
            mZhuyinShowNumPopup = null;
        }
    }

    /**
     * True for the listed code points, which include newline, space and ASCII digits but no Latin
     * letters. Callers that pass a char can never match the one code above 0xFFFF.
     */
    public static boolean isSymbol(int keycode){
        switch(keycode){
            // ASCII 符號、數字與換行、空白
            case 10:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 123:
            case 124:
            case 125:
            case 126:
            // Latin-1 符號
            case 161:
            case 162:
            case 163:
            case 164:
            case 166:
            case 167:
            case 170:
            case 171:
            case 172:
            case 176:
            case 177:
            case 178:
            case 179:
            case 181:
            case 182:
            case 183:
            case 185:
            case 186:
            case 187:
            case 188:
            case 189:
            case 190:
            case 191:
            case 215:
            case 247:
            // 其他符號
            case 8216:
            case 8217:
            case 8221:
            case 8230:
            case 8319:
            case 8354:
            case 8364:
            case 8730:
            case 9400:
            case 9415:
            // CJK 標點
            case 12289:
            case 12290:
            case 12300:
            case 12301:
            case 12539:
            // 全形符號與數字
            case 65281:
            case 65283:
            case 65284:
            case 65285:
            case 65286:
            case 65288:
            case 65289:
            case 65290:
            case 65291:
            case 65292:
            case 65294:
            case 65296:
            case 65297:
            case 65298:
            case 65299:
            case 65300:
            case 65301:
            case 65302:
            case 65303:
            case 65304:
            case 65305:
            case 65306:
            case 65307:
            case 65308:
            case 65309:
            case 65310:
            case 65311:
            case 65312:
            case 65342:
            case 65343:
            case 65371:
            case 65372:
            case 65373:
            case 65374:
            case 65509:
            case 68281:
            return true;
            default:
                return false;
        }
    }

    // 候選區文字大小設定
    public static void setCandidateTextSize(int size){
        mCandidateTextSize = size;
    }

    public static int getCandidateTextSize(){
        return mCandidateTextSize;
    }

    /**
     * Appends only while the length is at most 24, so the text can reach 25 characters. For
     * example, length 24 grows to 25, and at 25 further keys are ignored. It installs a new
     * builder rather than editing the old one.
     */
    public static void sendIntoComposing(char keycode) {
        if (getComposing().length() <= DOMAIN_NAME_MAX_TEXTSIZE) {
            StringBuilder text = new StringBuilder();
            text.append(getComposing().toString() + keycode);
            setComposing(text);
        }
    }

    public static void setComposingTextSend(boolean status) {
        mComposingTextSend = status;
    }

    public static boolean isComposingTextSend() {
        return mComposingTextSend;
    }

    /**
     * A run of text next to the cursor, where offset is the length of that run.
     */
    public static class TextCursor {
        public int offset = 0;
        public String text = "";
    }

    /**
     * Asks for 1, 2, 3… characters before the cursor, keeping the last result that did not start
     * with a symbol. It stops on an empty read, on no growth (start of field), on a symbol, or
     * after 15. For example, "x abc" yields "abc" with offset 3. A run of at most three characters
     * right after a dot is dropped: for "x.com" the final read ".com" empties the result. An empty
     * field makes charAt throw, and the catch returns an empty cursor.
     */
    public static TextCursor getTextBeforeCursor(){
        InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
        int mCountField = 1;
        String mNewField = "";
        TextCursor textCursor = new TextCursor();

        try {
            while (mCountField > 0) {
                if(mCountField > 15) {
                    textCursor.text = "";
                    textCursor.offset = 0;
                    break;
                }
                if ((mNewField = ic.getTextBeforeCursor(mCountField,InputConnection.GET_TEXT_WITH_STYLES).toString()).length() == 0
                    || textCursor.text.equals(mNewField) || isSymbol(mNewField.charAt(0)))
                {
                    break;
                }
                textCursor.text = mNewField;
                textCursor.offset = mNewField.length();
                mCountField++;
            }
            if(mNewField.charAt(0) == '.' && mNewField.length() <= 4){
                textCursor.text = "";
                textCursor.offset = 0;
            }
        } catch (Exception e) {
            textCursor = new TextCursor();
        }

        return textCursor;
    }

    /**
     * Mirrors getTextBeforeCursor toward the end of the field, testing the last character for a
     * symbol. It has no dot rule, and an exception on any read gives an empty result.
     */
    public static TextCursor getTextAfterCursor(){
        InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
        int mCountField = 1;
        String mNewField = "";
        TextCursor textCursor = new TextCursor();

        while(mCountField > 0){
            try{
                if(mCountField > 15){
                    textCursor.text = "";
                    textCursor.offset = 0;
                    break;
                }
                if( (mNewField = ic.getTextAfterCursor(mCountField,InputConnection.GET_TEXT_WITH_STYLES).toString()).length() == 0
                    || textCursor.text.equals(mNewField) || isSymbol(mNewField.charAt(mNewField.length()-1))
                )
                {
                    break;
                }
                textCursor.text = mNewField;
                textCursor.offset = mNewField.length();
                mCountField++;
            } catch (Exception e) {
                textCursor = new TextCursor();
                break;
            }
        }

        return textCursor;
    }

    /**
     * Moves the editor cursor by sending offset D-pad presses, to the right when the flag is set
     * and to the left otherwise. An offset of 0 or less sends nothing.
     */
    public static void doTextAfterCursorOffset(int offset, boolean isKEYCODE_DPAD_RIGHT) {
        int dpad = KeyEvent.KEYCODE_DPAD_LEFT;
        if (isKEYCODE_DPAD_RIGHT) {
            dpad = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        for (int loop = 0; loop < offset; loop++) {
            IMEServiceInfo.getService().sendDownUpKeyEvents(dpad);
        }
    }

    // 取消關閉視窗的計時
    public static void checkHideWindowTimerCount() {
        if(mHideWindowTask != null && mHideWindowhandler != null){
            mHideWindowhandler.removeCallbacks(mHideWindowTask);
        }
    }

    // **************************************************************//
    //  [ 傳入resource id，依螢幕尺寸取樣後傳出圖片 ]  //
    // **************************************************************//
    public static Bitmap compressionPicture(int resource, Display display){
        Bitmap bitmap;
        if (IMEServiceInfo.getService() == null) {
            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            return bitmap;
        }else {
            InputStream is = IMEServiceInfo.getService().getResources().openRawResource(resource);
            BitmapFactory.Options mOpt = new BitmapFactory.Options();

            mOpt.inSampleSize = setSampleSize(mOpt,is,display);
            // The size pass has read and closed the stream: decode from a fresh one.
            is = IMEServiceInfo.getService().getResources().openRawResource(resource);

            //可是影像內容並沒有做縮小只有改變內部記憶體配置大小
            mOpt.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(is, null, mOpt);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap ;
        }
    }

    /**
     * Doubles the divisor until the image fits the display, then backs off one step, so the
     * decoded image still exceeds the display in some dimension. For example, 4000×3000 on a
     * 1080×1920 display tries 2 (2000 wide, too big), then 4 (1000×750, fits), and returns 2. An
     * image that already fits gives 1, and an exception also leaves 1.
     */
    private static int setSampleSize(BitmapFactory.Options mOpt, InputStream is, Display display){
        int s = 1;
        int mImeMaxWidth = display.getWidth();
        int mImeMaxHeight = display.getHeight();
        try {
            //Decode image size (僅僅取得圖片尺寸)
            mOpt.inJustDecodeBounds = true;

            //此時回傳值為 null
            BitmapFactory.decodeStream(is, null, mOpt);
            is.close();
            int width = mOpt.outWidth;
            int height = mOpt.outHeight;

            if (width > mImeMaxWidth || height > mImeMaxHeight) {
                s *= 2;
                while (width / s > mImeMaxWidth || height / s > mImeMaxHeight) {
                    s *= 2;
                }
                s = s / 2;
            }
            //重要:因為下面在創建Bitmap時 使用mOpt,此時如果此欄位為true 會無法建成功Bitmap 無法取得圖片
            mOpt.inJustDecodeBounds = false;
        } catch (Exception e){
            e.printStackTrace();
        }

        return s;
    }

    public static boolean isVoiceRecognizer(){
        return mIsVoiceRecognizer;
    }

    public static void setVoiceRecognizer(boolean isSpeak){
        // Clears hackathon mode first, so it and voice mode cannot both be on.
        resetAllPageState();
        mIsVoiceRecognizer = isSpeak;//Speak = IsVoiceRecognizer = true
    }

    public static void resetAllPageState(){
        mIsVoiceRecognizer = false;//Speak
        mHackthonOrNot = false;//Hackathon
    }

    // onKeyClick() 防止連續觸發
    private static long mOnKeyClickTime = System.currentTimeMillis();
    public static final int KEY_CLICK_LIMIT = 1000;
    /**
     * Returns true at most once per window of more than 1000 ms, and only a true result restarts
     * the window. The window starts when the class loads, so calls in the first second return
     * false.
     */
    public static boolean isOnKeyClick() {
        long new_time = System.currentTimeMillis();

        if ((new_time - mOnKeyClickTime) > KEY_CLICK_LIMIT) {
            mOnKeyClickTime = new_time;
            return true;
        }
        return false;
    }

    private static int mSkinBackgroundResource = 0;
    private static int mSkinKeyBackgroundResource = 0;
    private static Drawable mSkinSpecialBackgroundResource = null;

    public static void setSkinBackgroundResource(int skinResource){
        mSkinBackgroundResource = skinResource;
    }

    public static int getSkinBackgroundResource(){
        return mSkinBackgroundResource;
    }

    public static void setSkinSpecialBackgroundResource(Drawable skinResource){
        mSkinSpecialBackgroundResource = skinResource;
    }

    public static Drawable getSkinSpecialBackgroundResource(){
        return mSkinSpecialBackgroundResource;
    }

    public static void setSkinKeyBackgroundResource(int skinResource){
        mSkinKeyBackgroundResource = skinResource;
    }

    public static int getSkinKeyBackgroundResource(){
        return mSkinKeyBackgroundResource;
    }

    //取得符號 tab selected resource
    public static int getSkinButtonSelectedResource(){
        // Background-special and shape skins share one transparent style. Normal or unrecognised
        // types choose a text style per skin, and the default is used for any other skin.
        int skinType = CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE));
        switch (skinType){
        case CommonConfig.SkinStyle.NORMAL_BACKGROUND:
        default:
            switch (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
            case ANDROID_L: //Android L Text
                return R.xml.iqqi_symbol_tab_textview_androidl_selected;
            case GRAY: //Gray Text
                return R.xml.iqqi_symbol_tab_textview_gray_selected;
            case DEJAVU: //Dejavu Text
                return R.xml.iqqi_symbol_tab_textview_dejavu_selected;
            case HACKATHON: //Hackathon Text
                return R.xml.iqqi_symbol_tab_textview_hackathon_selected;
            default:
                return R.xml.iqqi_symbol_tab_textview_selected;
            }
        case CommonConfig.SkinStyle.SPECIAL_BACKGROUND:
        case CommonConfig.SkinStyle.SHAPE_BACKGROUND:
            return R.xml.iqqi_symbol_tab_textview_transparent_gray_selected;
        }
    }

    //取得符號 tab normal resource
    public static int getSkinButtonNomalResource(){
        // Uses the same selection as the selected-resource getter but returns the unselected
        // styles.
        int skinType = CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE));
        switch (skinType){
        case CommonConfig.SkinStyle.NORMAL_BACKGROUND:
        default:
            switch (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
            case ANDROID_L: //Android L Text
                return R.xml.iqqi_symbol_tab_textview_androidl;
            case GRAY: //Gray Text
                return R.xml.iqqi_symbol_tab_textview_gray;
            case DEJAVU: //Dejavu Text
                return R.xml.iqqi_symbol_tab_textview_dejavu;
            case HACKATHON: //Hackathon Text
                return R.xml.iqqi_symbol_tab_textview_hackathon;
            default:
                return R.xml.iqqi_symbol_tab_textview;
            }
        case CommonConfig.SkinStyle.SPECIAL_BACKGROUND:
        case CommonConfig.SkinStyle.SHAPE_BACKGROUND:
            return R.xml.iqqi_symbol_tab_textview_transparent_gray;
        }
    }

    // 延遲後決定是否重設 Composing 游標位置
    public static Runnable mComposingResetTask  =new Runnable(){
        @Override
        public void run(){
            decideResetComposingCursorPosition(mComposingCurrentKeyCode);
        }
    };
}
