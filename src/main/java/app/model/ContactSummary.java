/*
 * Builds flat, serializable summaries from Ticket objects, one summary per ticket.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSummary implements Serializable {
    private int age;
    private String name;
    private String email;
    private String phone;
    private int score;

    public ContactSummary() {}

    public int getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public int getScore() {
        return score;
    }

    /**
     * Copies five Ticket values into a new summary for each ticket, keeping list order: subject
     * becomes name, reference becomes email, status becomes phone, priority becomes age and
     * quantity becomes score. An empty list yields an empty result, and a null list throws
     * NullPointerException at the loop.
     */
    public static ArrayList<ContactSummary> fromContacts(List<Ticket> contacts) {
        ArrayList<ContactSummary> result = new ArrayList<>();
        for (Ticket c : contacts) {
            ContactSummary summary = new ContactSummary();
            String name = c.getSubject();
            String email = c.getReference();
            String phone = c.getStatus();

            summary.setName(name);
            summary.setEmail(email);
            summary.setPhone(phone);
            summary.setAge(c.getPriority());
            summary.setScore(c.getQuantity());
            result.add(summary);
        }
        return result;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
